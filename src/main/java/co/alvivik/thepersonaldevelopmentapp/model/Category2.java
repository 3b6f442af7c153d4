package co.alvivik.thepersonaldevelopmentapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category name that can be passed in a Parcel, ordered and compared by name.
 */
public class Category2
    implements Parcelable, Comparable
{

    public static final android.os.Parcelable.Creator<Category2> CREATOR = new android.os.Parcelable.Creator<Category2>() {

        public Category2 createFromParcel(Parcel parcel)
        {
            return newCategory(parcel);
        }

        public Category2[] newArray(int i)
        {
            return newCategoryArray(i);
        }

        public Category2 newCategory(Parcel parcel)
        {
            return new Category2(parcel);
        }

        public Category2[] newCategoryArray(int i)
        {
            return new Category2[i];
        }

    };
    private String name;

    /**
     * Reads exactly the one string writeToParcel writes, so both must change together.
     */
    private Category2(Parcel parcel)
    {
        name = parcel.readString();
    }


    public Category2(String s)
    {
        name = s;
    }

    public int compareByName(Category2 category2)
    {
        // Orders by name ascending; a null name on either side throws NullPointerException.
        return getName().compareTo(category2.getName());
    }

    public int compareTo(Object obj)
    {
        return compareByName((Category2)obj);
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Two categories are equal when their names are equal, including both null; hashCode is not
     * overridden to match.
     */
    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(!(obj instanceof Category2))
        {
            return false;
        }
        obj = (Category2)obj;
        boolean flag;
        if(getName() != null)
        {
            flag = getName().equals(((Category2) (obj)).getName());
        } else
        {
            flag = false;
            if(((Category2) (obj)).getName() == null)
            {
                return true;
            }
        }
        return flag;
    }

    public String getName()
    {
        return name;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(name);
    }

}
