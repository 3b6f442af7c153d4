/*
 * Wraps one section name so it can be passed between Android components as a Parcelable and sorted
 * alphabetically; equality and hashing also rest on the name alone.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SpotlightContent
    implements Parcelable, Comparable
{

    /**
     * Rebuilds instances through the private Parcel constructor, whose read must mirror the single
     * writeString in writeToParcel.
     */
    public static final android.os.Parcelable.Creator<SpotlightContent> CREATOR = new android.os.Parcelable.Creator<SpotlightContent>() {

        public SpotlightContent createFromParcel(Parcel parcel)
        {
            return newCategory(parcel);
        }

        public SpotlightContent[] newArray(int i)
        {
            return newCategoryArray(i);
        }

        public SpotlightContent newCategory(Parcel parcel)
        {
            return new SpotlightContent(parcel);
        }

        public SpotlightContent[] newCategoryArray(int i)
        {
            return new SpotlightContent[i];
        }

    };
    private String name;

    private SpotlightContent(Parcel parcel)
    {
        // Reads the one string that writeToParcel wrote; a null name comes back as null.
        name = parcel.readString();
    }


    public SpotlightContent(String s)
    {
        name = s;
    }

    /**
     * Uses String.compareTo, so the order is case-sensitive and a null name on either side throws
     * NullPointerException.
     */
    public int compareByName(SpotlightContent other)
    {
        return getName().compareTo(other.getName());
    }

    public int compareTo(Object obj)
    {
        return compareByName((SpotlightContent)obj);
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Two categories are equal when their names are equal, including both null; hashCode agrees
     * with this.
     */
    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(!(obj instanceof SpotlightContent))
        {
            return false;
        }
        obj = (SpotlightContent)obj;
        boolean flag;
        if(getName() != null)
        {
            flag = getName().equals(((SpotlightContent) (obj)).getName());
        } else
        {
            flag = false;
            if(((SpotlightContent) (obj)).getName() == null)
            {
                return true;
            }
        }
        return flag;
    }

    public int hashCode()
    {
        return getName() != null ? getName().hashCode() : 0;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Writes only name and ignores the flags argument; describeContents returns 0 because no file
     * descriptors are written.
     */
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(name);
    }

}
