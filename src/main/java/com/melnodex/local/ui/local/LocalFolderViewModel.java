/*
 * Holds the folder list data for LocalFolderFragment so that it survives view and configuration
 * changes. The data is a map from folder path to its items and a key list in discovery order, plus
 * visibility and view-attached flags. init runs once and creates the empty collections; before it
 * runs and after onCleared, both collection getters return null. The fragment and its adapter
 * change the returned collections directly.
 */
package com.melnodex.local.ui.local;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.melnodex.componentbase.local.model.LocalData;
import com.melnodex.componentbase.local.model.LocalDataConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文件夹列表的数据：文件夹路径到数据的映射，以及文件夹key的列表
 */
public class LocalFolderViewModel extends AndroidViewModel {
    private boolean initialized = false;
    private LocalDataConfig config = null;
    private HashMap<String, ArrayList<LiveData<LocalData>>> folders = null;
    private ArrayList<String> folderKeys = null;
    private boolean viewAttached = false;
    /**
     * A Boolean so it can be null before init and after onCleared.
     */
    private Boolean visible = null;

    public LocalFolderViewModel(@NonNull Application application) {
        super(application);
    }

    void init(LocalDataConfig config, boolean defaultVisible) {
        if (initialized) {
            return;
        }
        initialized = true;
        // A null config (the registry lost it with the process) becomes a default one.
        this.config = config != null ? config : new LocalDataConfig.Builder().build();
        visible = defaultVisible;
        folders = new HashMap<>();
        folderKeys = new ArrayList<>();
    }

    void setVisible(boolean isVisible) {
        visible = isVisible;
    }

    HashMap<String, ArrayList<LiveData<LocalData>>> getFolders() {
        return folders;
    }

    boolean isInitialized() {
        return initialized;
    }

    Boolean getVisible() {
        return visible;
    }

    boolean isViewAttached() {
        return viewAttached;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        config = null;
        // The collections are emptied before being dropped, because the fragment's adapter was
        // given these same objects.
        if (folders != null) {
            folders.clear();
            folders = null;
        }
        if (folderKeys != null) {
            folderKeys.clear();
            folderKeys = null;
        }
        visible = null;
    }

    ArrayList<String> getFolderKeys() {
        return folderKeys;
    }

    LocalDataConfig getConfig() {
        return config;
    }

    void setViewAttached(boolean viewAttached) {
        this.viewAttached = viewAttached;
    }
}
