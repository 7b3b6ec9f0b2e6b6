/*
 * A view model that keeps one list screen's state across configuration changes: its config, the
 * shown rows, the selected items, the filter mode and an optional folder path. The fragment calls
 * initialize once, after which repeated calls are ignored. It then reads and changes the lists in
 * place through the getters. onCleared drops all references when the screen is gone for good.
 */
package com.melnodex.local.ui.local;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.melnodex.componentbase.local.model.LocalData;
import com.melnodex.componentbase.local.model.LocalDataConfig;

import java.util.ArrayList;
import java.util.List;

public class LocalListViewModel extends AndroidViewModel {
    private LocalDataConfig config;

    /**
     * Once set, this flag makes later initialize calls return without effect, so restored state is
     * not overwritten.
     */
    private boolean initialized;
    private int selectionMode;

    private String folderPath;
    private List<LiveData<LocalData>> datas;
    private List<LocalData> selectedDatas;
    private boolean loaded;
    /**
     * This is a boxed value, so null means initialize has not yet run or onCleared has run.
     * isSelectable treats null as false.
     */
    private Boolean selectable;


    public LocalListViewModel(@NonNull Application application) {
        super(application);
        initialized = false;
        // Mode 11 is also the value the fragment uses when neither filter box is checked.
        selectionMode = 11;
        folderPath = null;
        datas = null;
        selectedDatas = null;
        loaded = false;
        selectable = null;
    }

    void initialize(LocalDataConfig config, List<LiveData<LocalData>> datas, List<LocalData> selectedDatas,
                    boolean selectable, int selectionMode, String folderPath) {
        if (initialized) {
            return;
        }
        initialized = true;
        this.config = config;
        if (this.config == null) {
            // A screen restored after its process was gone finds no config in the registry; it
            // gets a default one, as the activity does.
            this.config = new LocalDataConfig.Builder().build();
        }

        // Null lists become new empty ones, so the fragment can add to them without null checks.
        // Non-null lists are kept by reference, and changes made through the getters reach whoever
        // passed them in.
        if (datas == null) {
            datas = new ArrayList<>();
        }

        if (selectedDatas == null) {
            selectedDatas = new ArrayList<>();
        }

        this.datas = datas;
        this.selectedDatas = selectedDatas;
        this.selectable = selectable;
        this.selectionMode = selectionMode;
        this.folderPath = folderPath;
    }

    List<LiveData<LocalData>> getDatas() {
        return datas;
    }

    public String getFolderPath() {
        return folderPath;
    }

    boolean isSelectable() {
        return selectable != null && selectable;
    }

    boolean isInitialized() {
        return initialized;
    }

    public boolean isLoaded() {
        return loaded;
    }

    int getSelectionMode() {
        return selectionMode;
    }

    List<LocalData> getSelectedDatas() {
        return selectedDatas;
    }

    /**
     * The lists are only dereferenced here and are not emptied. Callers that share them keep their
     * contents.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        config = null;
        folderPath = null;
        datas = null;
        selectedDatas = null;
        selectable = null;
    }

    LocalDataConfig getConfig() {
        return config;
    }

    void setSelectable(Boolean selectable) {
        this.selectable = selectable;
    }

    void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
