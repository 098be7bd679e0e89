package com.aldenex.wifimaster.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.chat.ChatType;

import java.util.ArrayList;
import java.util.List;

public class SortOptionViewModel extends AndroidViewModel {
    public final MutableLiveData<Boolean> showFilter = new MutableLiveData();
    public final MutableLiveData<Boolean> showSortMenu = new MutableLiveData();
    private List<ChatType> sortOptions = new ArrayList();

    public SortOptionViewModel(@NonNull Application application) {
        super(application);
        this.sortOptions.add(new ChatType(1, application.getString(R.string.cleaner_detail_group_newest)));
        this.sortOptions.add(new ChatType(2, application.getString(R.string.cleaner_detail_group_oldest)));
        this.sortOptions.add(new ChatType(3, application.getString(R.string.cleaner_detail_group_max)));
        this.sortOptions.add(new ChatType(4, application.getString(R.string.cleaner_detail_group_min)));
    }

    public String getSortName(int index) {
        return ((ChatType) this.sortOptions.get(index)).getLabel();
    }

    public int getSortValue(int index) {
        return ((ChatType) this.sortOptions.get(index)).getType();
    }

    public int getSortCount() {
        return this.sortOptions.size();
    }
}
