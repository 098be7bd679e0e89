package com.aldenex.wifimaster.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lib.common.utils.DateUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.chat.ChatType;
import com.aldenex.wifimaster.clean.chat.JunkFile;
import com.aldenex.wifimaster.clean.chat.JunkFileGroup;
import com.aldenex.wifimaster.clean.chat.TypeLabel;
import com.aldenex.wifimaster.clean.chat.ValueHolder;
import com.aldenex.wifimaster.constant.AdScene;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CleanerViewModel extends AndroidViewModel {
    private int position;
    private List<ChatType> sortOptions = new ArrayList();
    private int type;
    public MutableLiveData<Boolean> loading = new MutableLiveData();
    public MutableLiveData<ValueHolder<Boolean>> resultEvent = new MutableLiveData();

    public CleanerViewModel(@NonNull Application application) {
        super(application);
        this.sortOptions.add(new ChatType(1, application.getString(R.string.cleaner_detail_group_newest)));
        this.sortOptions.add(new ChatType(2, application.getString(R.string.cleaner_detail_group_oldest)));
        this.sortOptions.add(new ChatType(3, application.getString(R.string.cleaner_detail_group_max)));
        this.sortOptions.add(new ChatType(4, application.getString(R.string.cleaner_detail_group_min)));
    }

    public AdScene nativeAdScene() {
        return AdScene.NATIVE_INTERNAL;
    }

    public AdScene interactionAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    public int getPosition() {
        return this.position;
    }

    public List<TypeLabel> buildSubOptions() {
        List<TypeLabel> sub = new ArrayList();
        if (this.type == 5) {
            sub.add(new TypeLabel(0, getApplication().getString(R.string.cleaner_video_chat)));
            sub.add(new TypeLabel(1, getApplication().getString(R.string.cleaner_video_save)));
        } else if (this.type == 4) {
            sub.add(new TypeLabel(0, getApplication().getString(R.string.cleaner_image_chat)));
            sub.add(new TypeLabel(1, getApplication().getString(R.string.cleaner_image_save)));
        } else {
            sub.add(new TypeLabel(0, ""));
        }
        return sub;
    }

    public void setSelection(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public int getSortCount() {
        return this.sortOptions.size();
    }

    public List<JunkFileGroup> groupFiles(List<JunkFile> installed) {
        Map<String, List<JunkFile>> dateMap = new LinkedHashMap();
        for (JunkFile file : installed) {
            String key = DateUtils.formatDay(file.getLastModified());
            List<JunkFile> files = (List) dateMap.get(key);
            if (files == null) {
                files = new ArrayList();
                dateMap.put(key, files);
            }
            files.add(file);
        }
        List<JunkFileGroup> result = new ArrayList();
        for (Map.Entry<String, List<JunkFile>> entry : dateMap.entrySet()) {
            JunkFileGroup group = new JunkFileGroup((String) entry.getKey(), (List) entry.getValue());
            group.setExpanded(true);
            result.add(group);
        }
        return result;
    }

    public String getSortName(int index) {
        return ((ChatType) this.sortOptions.get(index)).getLabel();
    }

    public int getSortValue(int index) {
        return ((ChatType) this.sortOptions.get(index)).getType();
    }

    public int getType() {
        return this.type;
    }
}
