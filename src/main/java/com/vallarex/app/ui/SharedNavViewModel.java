/*
 * Holds a category choice that one screen writes and another screen of the same activity reads.
 * The id is stored as text and the name as given, and clear() empties both so that readers see no
 * category at all. LiveData setValue has to be called on the main thread.
 */
package com.vallarex.app.ui;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SharedNavViewModel extends ViewModel {

    private final MutableLiveData<String> selectedCategoryId = new MutableLiveData<>();
    private final MutableLiveData<String> selectedCategoryName = new MutableLiveData<>();
    
    // Set by HomeFragment when navigating to offline
    public void setSelectedCategoryId(int id) {
        // The int id is kept as its decimal text, so id 3 is read back as "3".
        selectedCategoryId.setValue(String.valueOf(id));
    }

    public LiveData<String> getSelectedCategoryId() {
        return selectedCategoryId;
    }

    public void setSelectedCategoryName(@Nullable String name) {
        selectedCategoryName.setValue(name);
    }

    public LiveData<String> getSelectedCategoryName() {
        return selectedCategoryName;
    }

    public void clear() {
        selectedCategoryId.setValue(null);
        selectedCategoryName.setValue(null);
    }
}
