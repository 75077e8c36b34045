/*
 * Holds a Boolean trigger LiveData and derives an accounts LiveData from it with switchMap;
 * callers push a value through setAccountsObservable to signal that account data changed.
 */
package com.example.vihaan.videouploaderfacebook.ui.repositories;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.content.Context;

import com.example.vihaan.videouploaderfacebook.ui.models.Account;

import java.util.List;

import javax.inject.Inject;

public class AccountsRepository {

    /**
     * Filled by AccountsRepository_MembersInjector, not by the constructor, so it stays null until
     * injection runs.
     */
    @Inject
    Context mContext;
    private final MutableLiveData<Boolean> mAccountsDataChanged = new MutableLiveData<>();
    private LiveData<List<Account>> mAccountsObservable;

    public AccountsRepository() {
    }


    public void setAccountsObservable(boolean status) {
        // setValue must be called on the main thread, and it notifies active observers of the
        // trigger.
        mAccountsDataChanged.setValue(status);
    }

    private LiveData<List<Account>> getAccounts() {

        // switchMap calls apply with each new trigger value and forwards whatever LiveData it
        // returns; each call of getAccounts replaces the stored field with a new transformation.
        mAccountsObservable = Transformations.switchMap(mAccountsDataChanged, new Function<Boolean, LiveData<List<Account>>>() {
            @Override
            public LiveData<List<Account>> apply(Boolean input) {
                return null;

            }
        });

        return mAccountsObservable;
    }
}
