/*
 * Shared contract for screens that own a view model; ARGS_VM is the bundle key that carries its
 * saved state.
 */
package com.jalrotor.tve.screens.base;

import android.os.Bundle;

public interface IHasViewModel {

    String ARGS_VM = "com.jalrotor.tve.viewModel";

    ViewModelBase getOrCreateViewModel(Bundle savedInstanceState);
    ViewModelBase viewModel();
    void bind(ViewModelBase viewModel);
    void onPropertyChanged(int propertyId);
}
