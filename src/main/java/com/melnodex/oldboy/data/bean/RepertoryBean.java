/*
 * Holds one repertory entry, an id and a name with two lists of CommonBean items, the excerpts and
 * the full versions, and passes it between components as a Parcelable.
 */
package com.melnodex.oldboy.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;

/**
 * 曲目（剧目）：一组选段视频和一组完整视频。
 */
public class RepertoryBean implements Parcelable {
    private int repertoryid;
    private String name;
    private CommonBeanList excerpts;
    private CommonBeanList full;

    public RepertoryBean() {
    }

    public int getRepertoryid() {
        return repertoryid;
    }

    public void setRepertoryid(int repertoryid) {
        this.repertoryid = repertoryid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CommonBeanList getExcerpts() {
        return excerpts;
    }

    public void setExcerpts(CommonBeanList excerpts) {
        this.excerpts = excerpts;
    }

    public CommonBeanList getFull() {
        return full;
    }

    public void setFull(CommonBeanList full) {
        this.full = full;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(repertoryid);
        dest.writeString(name);
        // Both lists go out as typed lists, excerpts first and then full; the Parcel constructor
        // reads them back in that same order.
        dest.writeTypedList(excerpts);
        dest.writeTypedList(full);
    }

    protected RepertoryBean(Parcel in) {
        repertoryid = in.readInt();
        name = in.readString();
        excerpts = readList(in);
        full = readList(in);
    }

    /**
     * Always returns a new list, so excerpts and full never share one instance; each item is
     * rebuilt through CommonBean.CREATOR.
     */
    private static CommonBeanList readList(Parcel in) {
        CommonBeanList list = new CommonBeanList();
        in.readTypedList(list, CommonBean.CREATOR);
        return list;
    }

    /**
     * Creator the Parcel machinery uses; createFromParcel runs the protected constructor, which
     * reads the fields in write order.
     */
    public static final Creator<RepertoryBean> CREATOR = new Creator<RepertoryBean>() {
        @Override
        public RepertoryBean createFromParcel(Parcel in) {
            return new RepertoryBean(in);
        }

        @Override
        public RepertoryBean[] newArray(int size) {
            return new RepertoryBean[size];
        }
    };
}
