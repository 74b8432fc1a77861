/*
 * A Parcelable holder for one spinner entry: an id, a display title, a selected flag kept as an
 * int and an int preference value. writeToParcel and the private Parcel constructor must use the
 * same field order (id, title, selected, preference), because Parcel reads are positional.
 */
package com.ralvimex.recordcall.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SpinnerItem implements Parcelable {

    private int id;
    private String itemTitle;
    private int selected;

    public int getPreferenceIntValue() {
        return preferenceIntValue;
    }

    public void setPreferenceIntValue(int preferenceIntValue) {
        this.preferenceIntValue = preferenceIntValue;
    }

    private int preferenceIntValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    @Override
    public String toString() {
        // Only id and title are printed; selected and preferenceIntValue are left out.
        return "SpinnerItem{" +
                "id=" + id +
                ", itemTitle='" + itemTitle + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // This order must match SpinnerItem(Parcel); a new field has to be added at the same
        // position in both.
        dest.writeInt(id);
        dest.writeString(itemTitle);
        dest.writeInt(selected);
        dest.writeInt(preferenceIntValue);
    }
    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    private SpinnerItem(Parcel in) {
        id = in.readInt();
        itemTitle = in.readString();
        selected = in.readInt();
        preferenceIntValue = in.readInt();
    }

    /**
     * Fields stay at 0 and null until their setters are called.
     */
    public SpinnerItem( ) {

    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single items and arrays when
     * unparcelling.
     */
    public static final Parcelable.Creator<SpinnerItem> CREATOR = new Parcelable.Creator<SpinnerItem>() {
        @Override
        public SpinnerItem createFromParcel(final Parcel in) {
            return new SpinnerItem(in);
        }

        @Override
        public SpinnerItem[] newArray(final int size) {
            return new SpinnerItem[size];
        }
    };

}
