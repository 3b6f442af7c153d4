/*
 * Holds one note shown under a tracking group: its text and whether it was approved. CREATOR
 * rebuilds notes from a Parcel through the private constructor, and writeToParcel writes only the
 * text. Ordering and equality both use the text alone.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackingNote implements Parcelable, Comparable
{
    public static final Creator<TrackingNote> CREATOR = new Creator<TrackingNote>()
        {
            @Override
            public TrackingNote createFromParcel(Parcel in) {
                return new TrackingNote(in);
            }

            @Override
            public TrackingNote[] newArray(int size) {
                return new TrackingNote[size];
            }
        };

    private String text;
    private boolean approved;

    private TrackingNote(Parcel source)
    {
        text = source.readString();
    }

    public TrackingNote(String text, boolean approved)
    {
        this.text = text;
        this.approved = approved;
    }

    /**
     * Uses lexicographic String order; a null text on this note throws NullPointerException.
     */
    public int compareByText(TrackingNote o)
    {
        return this.getText().compareTo(o.getText());
    }

    public String getText() { return text; }

    public boolean isApproved() { return approved; }

    @Override
    public int compareTo(Object o)
    {
        return compareByText((TrackingNote)o);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
        {
            return true;
        }
        if(!(o instanceof TrackingNote))
        {
            return false;
        }
        TrackingNote rec= (TrackingNote)o;
        boolean result = true;
        // Notes are equal when both texts are null or both are equal strings; the approved flag is
        // not compared.
        if(this.getText() != null)
        {
            result = getText().equals((rec.getText()));
        }
        else
        {
            if(rec.getText() != null)
            {
                result = false;
            }
        }

        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(text);
    }
}
