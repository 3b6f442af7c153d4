/*
 * Holds a single tag name as a Parcelable value that sorts alphabetically and compares equal by
 * name.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Tag
    implements Parcelable, Comparable
{

    /**
     * Parcel creator; Tag(Parcel) must read fields in the same order writeToParcel writes them,
     * which here is just name.
     */
    public static final android.os.Parcelable.Creator<Tag> CREATOR = new android.os.Parcelable.Creator<Tag>() {

        public Tag createFromParcel(Parcel parcel)
        {
            return newTag(parcel);
        }

        public Tag[] newArray(int i)
        {
            return newTagArray(i);
        }

        public Tag newTag(Parcel parcel)
        {
            return new Tag(parcel);
        }

        public Tag[] newTagArray(int i)
        {
            return new Tag[i];
        }

    };
    private String name;

    private Tag(Parcel parcel)
    {
        name = parcel.readString();
    }


    public Tag(String s)
    {
        name = s;
    }

    /**
     * Uses case-sensitive String order; a null name on either tag throws NullPointerException, so
     * Collections.sort needs non-null names.
     */
    public int compareByName(Tag tag)
    {
        return getName().compareTo(tag.getName());
    }

    /**
     * The cast is unchecked, so an argument that isn't a Tag throws ClassCastException.
     */
    public int compareTo(Object obj)
    {
        return compareByName((Tag)obj);
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Equal when names match, or both are null; hashCode agrees with this.
     */
    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(!(obj instanceof Tag))
        {
            return false;
        }
        obj = (Tag)obj;
        boolean flag;
        if(getName() != null)
        {
            flag = getName().equals(((Tag) (obj)).getName());
        } else
        {
            flag = false;
            if(((Tag) (obj)).getName() == null)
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
     * Ignores the flags argument and writes only name.
     */
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(name);
    }

}
