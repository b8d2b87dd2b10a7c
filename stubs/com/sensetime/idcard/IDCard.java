// Stand-in for the SenseTime card SDK's com.sensetime.idcard.IDCard: a scanned ID card's values.
package com.sensetime.idcard;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class IDCard implements Parcelable {
    public enum Side {
        FRONT, BACK
    }

    private final Side side;
    private final Rect imgName;
    private final String strName, strID, strAuthority;

    public IDCard(Side side, Rect imgName, String strName, String strID, String strAuthority) {
        this.side = side;
        this.imgName = imgName;
        this.strName = strName;
        this.strID = strID;
        this.strAuthority = strAuthority;
    }

    public Side getSide() {
        return side;
    }

    public Rect getImgName() {
        return imgName;
    }

    public String getStrName() {
        return strName;
    }

    public String getStrID() {
        return strID;
    }

    public String getStrAuthority() {
        return strAuthority;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(side);
        dest.writeParcelable(imgName, flags);
        dest.writeString(strName);
        dest.writeString(strID);
        dest.writeString(strAuthority);
    }

    public static final Creator<IDCard> CREATOR = new Creator<IDCard>() {
        @Override
        public IDCard createFromParcel(Parcel in) {
            return new IDCard((Side) in.readSerializable(), in.readParcelable(Rect.class.getClassLoader()),
                    in.readString(), in.readString(), in.readString());
        }

        @Override
        public IDCard[] newArray(int size) {
            return new IDCard[size];
        }
    };
}
