/*
 * Carries one media item's catalog, download, playback and listing data as a mutable set of public
 * fields that components read and write directly. It travels between components in one of two
 * ways. toBundle writes string-keyed extras that getBeanFmBundle reads back with the same keys.
 * writeToParcel writes a fixed field order that the Parcel constructor reads back in the same
 * order. Each route carries only a subset of the fields, and the two subsets differ. copy assigns
 * the public fields onto a new bean by reflection, and updateDownInfo turns a download task's
 * totals into the size and progress fields.
 */
package com.melnodex.oldboy.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.melnodex.oldboy.data.type.ListType;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.media.MediaEvents;
import com.youku.download.DownInfo;

import com.melnodex.duonewslib.util.StringUtils2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 此bean存储各种信息，有些属性视情况而定
 */
public class CommonBean implements Parcelable {
    public int mPid;
    public int mRid;
    public String mName;
    public String mPname;
    public String mArtist;
    public String mUrl;
    public String mSummary;
    public int mDuration;
    public int mPlayCount;
    public int mPraiseCount;
    public ResType mChildType;
    public int mChildCount;
    public ResType mResType;
    public SourceType mResSrc = SourceType.Melnodex;
    public int mPPid;
    public String mPImgUrl;
    public boolean isSearch = false;
    public ListType mListType;
    public String mThirdPartyId;
    public boolean mIsError = false;
    public boolean mIsPlaying = false;
    public String mFormat;
    public String mCachePath;
    public String mFilePath;
    public String mImgUrl;
    public long mFileSize;
    public long mDownloadSize;
    public int mDlProgress;
    /**
     * Starts at DownloadState.Null, but a bean rebuilt from a Parcel that held -1 gets a Java null
     * here instead, so state checks must handle both.
     */
    public DownloadState mDownloadState = DownloadState.Null;
    public int mAllDloadItemCount;
    public int mDloadedItemCount;
    public String mDUrl;
    public int mPlayStatus = 0;
    public long mPlayProgress = 0;
    public String mFrPath;
    public String mCreateYear;
    public String mArea;
    public String mLang;
    public String mTags;
    public String mScore;
    public boolean isEnd;
    public boolean isNew;

    public int mDanceId;
    public String mDanceName;
    public MediaEvents.StoryEventListener listener = null;
    /**
     * Set through setInfoChangedLisener. Neither the Bundle nor the Parcel route carries it, so a
     * rebuilt bean has no listener, while copy hands the same listener object to the new bean.
     */
    public InfoChangedListener mInfoListener = null;
    public boolean isSelect = false;
    public String mYkVideoUrl;
    public String mYkDownUrl;
    public int mYkAdType;
    public String mYkFUrl;
    /**
     * Parceled but not bundled; it starts empty rather than null.
     */
    public String mListUniqueCode = "";
    /**
     * The two lists are never parceled or bundled. copy assigns the same list objects to the new
     * bean, so a change made through either bean shows in both.
     */
    public List<String> mYkVUrl = new ArrayList<String>();
    public List<String> mYkCUrl = new ArrayList<String>();
    public String mYkChannelKey;
    public boolean isExpose = false;
    public int mSafe = 1;
    public int mTangdou = 0;
    public String mYkTUrl;
    public String mArtistImgUrl;
    public long mHryTime;

    public boolean isHasStorgePermission = false;

    /**
     * Sets mArtist to an empty string so readers get text rather than null; the personal-page
     * constructor does not do this.
     */
    public CommonBean() {
        this.mArtist = "";
    }

    /********* 个人主页 *********/
    public boolean isUserPage;
    public int suid;
    public String utoken;
    public int authorId;

    /**
     * Builds a personal-page bean; mArtist stays null here and every media field keeps its
     * default.
     */
    public CommonBean(boolean isUserPage, int suid, String utoken) {
        this.isUserPage = isUserPage;
        this.suid = suid;
        this.utoken = utoken;
    }

    public CommonBean(int rid, String name) {
        this.mRid = rid;
        this.mName = name;
        this.mArtist = "";
    }

    /**
     * Returns mFormat when it is set, and otherwise derives a format only for Text. For example, a
     * Text bean with an empty mFormat yields txt, while Audio, Video, any other type or a null
     * type yields an empty string.
     */
    public String getFormat() {
        if (!StringUtils2.isEmpty(mFormat)) {
            return mFormat;
        }
        if (mResType == null) {
            return "";
        }

        switch (mResType) {
            case Audio:
            case Video:
                break;
            case Text:
                return "txt";
            default:
                break;
        }
        return "";
    }

    /**
     * Counts waiting and preparing as downloading, so a queued item reports true before any bytes
     * arrive; any other state, including a Java null, gives false.
     */
    public Boolean isDownloading() {
        return mDownloadState == DownloadState.WAITING
                || mDownloadState == DownloadState.PREPARING
                || mDownloadState == DownloadState.DOWNLODING;
    }

    public void setInfoChangedLisener(InfoChangedListener infoListener) {
        mInfoListener = infoListener;
    }

    public interface InfoChangedListener {
        void onInfoChanged(CommonBean bean);
    }

    public Bundle toBundle() {
        return toBundle(null);
    }

    /**
     * Produces the extras read by getBeanFmBundle, so keys must stay in step with it. frPath is
     * used only when mFrPath is empty, and it is stored into mFrPath, so this call changes the
     * bean. A bean with an empty mFrPath given frPath "a" keeps "a" afterwards.
     */
    public Bundle toBundle(String frPath) {
        Bundle extras = new Bundle();
        extras.putInt("Rid", mRid);
        extras.putInt("Pid", mPid);
        extras.putString("pName", mPname);
        // Stores code(), which getBeanFmBundle passes to ResType.parse, unlike the Parcel route,
        // which stores the ordinal.
        if (mResType != null) {
            extras.putInt("ResType", mResType.code());
        }
        extras.putString("Title", mName);
        extras.putString("Img", mImgUrl);

        if (mResSrc != null) {
            // Stored as the enum's toString text, which getBeanFmBundle hands to SourceType.parse.
            extras.putString("Source", mResSrc.toString());
        }
        if (StringUtils2.isEmpty(mFrPath)) {
            mFrPath = frPath;
        }
        extras.putString("FrPath", mFrPath);

        extras.putString("ThirdPartyId", mThirdPartyId);
        extras.putString("url", mUrl);
        extras.putString("Format", mFormat);
        extras.putLong("FileSize", mFileSize);
        extras.putString("DUrl", mDUrl);

        extras.putBoolean("isNew", this.isNew);

        extras.putBoolean("isSearch", this.isSearch);
        extras.putInt("mDanceId", this.mDanceId);
        extras.putString("mDanceName", this.mDanceName);
        extras.putInt("mDuration", this.mDuration);

        extras.putString("mYkTUrl", this.mYkTUrl);
        extras.putString("mYkChannelKey", this.mYkChannelKey);
        extras.putString("mYkVideoUrl", this.mYkVideoUrl);
        extras.putInt("mYkAdType", mYkAdType);

        extras.putString("mArtist", this.mArtist);
        extras.putString("mArtistImgUrl", this.mArtistImgUrl);

        if (this.mListType != null) {
            extras.putInt("ListType", this.mListType.code());
        }

        /********* 个人主页 *********/
        extras.putInt("suid", this.suid);
        extras.putString("utoken", this.utoken);
        extras.putInt("authorId", this.authorId);
        return extras;
    }

    /****** for parcelable ********/
    protected CommonBean(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving
        // a field on only one side shifts every later read onto the wrong value.
        mPid = in.readInt();
        mRid = in.readInt();
        mName = in.readString();
        mPname = in.readString();
        mArtist = in.readString();
        mUrl = in.readString();
        mSummary = in.readString();
        mDuration = in.readInt();
        mPlayCount = in.readInt();
        mPraiseCount = in.readInt();
        int tmpMChildType = in.readInt();
        // Enums travel as ordinals with -1 for null, so reordering the constants of ResType,
        // SourceType, ListType or DownloadState changes what an already written parcel decodes to.
        mChildType = tmpMChildType == -1 ? null : ResType.values()[tmpMChildType];
        mChildCount = in.readInt();
        int tmpMResType = in.readInt();
        mResType = tmpMResType == -1 ? null : ResType.values()[tmpMResType];
        int tmpMSource = in.readInt();
        mResSrc = tmpMSource == -1 ? null : SourceType.values()[tmpMSource];
        mPPid = in.readInt();
        mPImgUrl = in.readString();
        isSearch = in.readByte() != 0;
        int tmpMListType = in.readInt();
        mListType = tmpMListType == -1 ? null : ListType.values()[tmpMListType];
        mThirdPartyId = in.readString();
        // mIsFavorite takes this position in the stream even though it is declared further down
        // the class.
        mIsFavorite = in.readByte() != 0;
        mIsError = in.readByte() != 0;
        mIsPlaying = in.readByte() != 0;
        mFormat = in.readString();
        mCachePath = in.readString();
        mFilePath = in.readString();
        mImgUrl = in.readString();
        mFileSize = in.readLong();
        mDownloadSize = in.readLong();
        mDlProgress = in.readInt();
        int tmpMTaskState = in.readInt();
        mDownloadState = tmpMTaskState != -1 ? DownloadState.values()[tmpMTaskState] : null;
        mAllDloadItemCount = in.readInt();
        mDloadedItemCount = in.readInt();
        mDUrl = in.readString();
        mPlayStatus = in.readInt();
        mPlayProgress = in.readLong();
        mFrPath = in.readString();
        mCreateYear = in.readString();
        mArea = in.readString();
        mLang = in.readString();
        mTags = in.readString();
        mScore = in.readString();
        isEnd = in.readByte() != 0;
        isNew = in.readByte() != 0;
        mDanceId = in.readInt();
        mDanceName = in.readString();
        isSelect = in.readByte() != 0;
        mHryTime = in.readLong();
        // Fields never read here, such as the listeners, the yk fields, the personal-page fields
        // and mTrackInfo, keep their field initializer values because this constructor does not
        // chain to the no-arg one. mArtist comes from the stream instead.
        mListUniqueCode = in.readString();
    }

    /**
     * Lets Parcel rebuild beans through the protected Parcel constructor.
     */
    public static final Creator<CommonBean> CREATOR = new Creator<CommonBean>() {
        @Override
        public CommonBean createFromParcel(Parcel in) {
            return new CommonBean(in);
        }

        @Override
        public CommonBean[] newArray(int size) {
            return new CommonBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format shared with the Parcel constructor. Appending new
        // fields after mListUniqueCode on both sides keeps every earlier position intact.
        dest.writeInt(mPid);
        dest.writeInt(mRid);
        dest.writeString(mName);
        dest.writeString(mPname);
        dest.writeString(mArtist);
        dest.writeString(mUrl);
        dest.writeString(mSummary);
        dest.writeInt(mDuration);
        dest.writeInt(mPlayCount);
        dest.writeInt(mPraiseCount);
        dest.writeInt(mChildType == null ? -1 : mChildType.ordinal());
        dest.writeInt(mChildCount);
        dest.writeInt(mResType == null ? -1 : mResType.ordinal());
        dest.writeInt(mResSrc == null ? -1 : mResSrc.ordinal());
        dest.writeInt(mPPid);
        dest.writeString(mPImgUrl);
        dest.writeByte((byte) (isSearch ? 1 : 0));
        dest.writeInt(mListType == null ? -1 : mListType.ordinal());
        dest.writeString(mThirdPartyId);
        dest.writeByte((byte) (mIsFavorite ? 1 : 0));
        dest.writeByte((byte) (mIsError ? 1 : 0));
        dest.writeByte((byte) (mIsPlaying ? 1 : 0));
        dest.writeString(mFormat);
        dest.writeString(mCachePath);
        dest.writeString(mFilePath);
        dest.writeString(mImgUrl);
        dest.writeLong(mFileSize);
        dest.writeLong(mDownloadSize);
        dest.writeInt(mDlProgress);
        dest.writeInt((mDownloadState != null) ? mDownloadState.ordinal() : -1);
        dest.writeInt(mAllDloadItemCount);
        dest.writeInt(mDloadedItemCount);
        dest.writeString(mDUrl);
        dest.writeInt(mPlayStatus);
        dest.writeLong(mPlayProgress);
        dest.writeString(mFrPath);
        dest.writeString(mCreateYear);
        dest.writeString(mArea);
        dest.writeString(mLang);
        dest.writeString(mTags);
        dest.writeString(mScore);
        dest.writeByte((byte) (isEnd ? 1 : 0));
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeInt(mDanceId);
        dest.writeString(mDanceName);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeLong(mHryTime);
        dest.writeString(mListUniqueCode);
    }

    /**
     * Although declared after the constructors, it is initialized before any constructor body
     * runs, because Java runs field initializers first; the Parcel constructor then overwrites it.
     */
    public boolean mIsFavorite = false;


    /**
     * 拷贝所有public属性值
     */
    public static CommonBean copy(CommonBean bean) {
        if (bean == null) {
            return null;
        }
        CommonBean beanTmp = new CommonBean();
        Field[] fields = bean.getClass().getFields();
        for (Field f : fields) {
            f.setAccessible(true);
            try {
                f.set(beanTmp, f.get(bean));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return beanTmp;
    }

    /**
     * A null argument leaves the bean untouched. Only a finished task changes the state, to
     * COMPELETED. With a total of 8,000,000 bytes and progress 0.375, mDlProgress becomes 37 after
     * truncation and mDownloadSize becomes 3,000,000.
     */
    public void updateDownInfo(DownInfo downInfo) {
        if (downInfo == null) {
            return;
        }
        if (downInfo.isDone()) {
            mDownloadState = DownloadState.COMPELETED;
        }
        mFileSize = downInfo.getTotalByte();
        mDlProgress = (int) (downInfo.getProgress() * 100.0);
        mDownloadSize = (long) (mFileSize * downInfo.getProgress());
    }

    /**
     * Neither parceled nor bundled; only copy carries it to another bean.
     */
    public String mTrackInfo;



    /**
     * Reverses toBundle using the same keys. A missing int, long or boolean key comes back as 0 or
     * false, and a missing string as null, which also replaces the empty mArtist the constructor
     * set. Any exception while parsing returns null instead of a partial bean.
     */
    public static CommonBean getBeanFmBundle(Bundle arg) {
        if (arg == null) {
            return null;
        }
        try {
            int rid = arg.getInt("Rid");
            String title = arg.getString("Title");
            CommonBean bean = new CommonBean(rid, title);


            bean.mFrPath = arg.getString("FrPath");
            bean.mResSrc = SourceType.parse(arg.getString("Source"));
            bean.mPid = arg.getInt("Pid");
            bean.mPname = arg.getString("pName");
            bean.mImgUrl = arg.getString("Img");
            // A bean bundled with a null mResType has no ResType key, so parse receives 0 here;
            // the same holds for ListType below.
            bean.mResType = ResType.parse(arg.getInt("ResType"));
            bean.mThirdPartyId = arg.getString("ThirdPartyId");
            bean.mUrl = arg.getString("url");
            bean.mFormat = arg.getString("Format");
            bean.mFileSize = arg.getLong("FileSize");
            bean.mDUrl = arg.getString("DUrl");
            bean.isNew = arg.getBoolean("isNew");
            bean.isSearch = arg.getBoolean("isSearch");
            bean.mDanceId = arg.getInt("mDanceId");
            bean.mDanceName = arg.getString("mDanceName");
            bean.mDuration = arg.getInt("mDuration");
            bean.mListType = ListType.parse(arg.getInt("ListType"));
            bean.mYkTUrl = arg.getString("mYkTUrl");
            bean.mYkChannelKey = arg.getString("mYkChannelKey");
            bean.mYkVideoUrl = arg.getString("mYkVideoUrl");
            bean.mYkAdType = arg.getInt("mYkAdType");
            bean.mArtist = arg.getString("mArtist");
            bean.mArtistImgUrl = arg.getString("mArtistImgUrl");

            /********* 个人主页 *********/
            bean.suid = arg.getInt("suid");
            bean.utoken = arg.getString("utoken");
            bean.authorId = arg.getInt("authorId");
            return bean;
        } catch (Throwable e) {
            // 解析失败时返回null
        }
        return null;
    }
}
