/*
 * ViewModel that keeps a reference to the Application through AndroidViewModel and adds no state
 * or behaviour of its own.
 */
package com.example.vihaan.videouploaderfacebook.ui.viewModels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

public class AccountsViewModel extends AndroidViewModel {

    public AccountsViewModel(@NonNull Application application) {
        super(application);
    }
}
