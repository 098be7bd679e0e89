package com.aldenex.wifimaster.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class NameViewModel extends AndroidViewModel {
    public MutableLiveData<String> name = new MutableLiveData();

    public NameViewModel(@NonNull Application application) {
        super(application);
    }
}
