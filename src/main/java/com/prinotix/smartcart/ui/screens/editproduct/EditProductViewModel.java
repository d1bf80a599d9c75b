package com.prinotix.smartcart.ui.screens.editproduct;

import flow.StateFlowFactory;
import flow.StateStream;

import viewmodel.BaseViewModel;

import model.EditProductState;

public final class EditProductViewModel extends BaseViewModel {

    public static final int $stable = 8;

    private final StateStream<EditProductState> _editProductState;
    private final StateStream<EditProductState> editProductState;

    /**
     * The private and public fields point at the same stream, so a state pushed through
     * _editProductState is what getEditProductState callers observe.
     */
    public EditProductViewModel() {
        // Starts in the Initial state, so observers always receive a value before any update.
        StateStream<EditProductState> state = StateFlowFactory.create(new EditProductState.Initial());
        this._editProductState = state;
        this.editProductState = state;
    }

    public final StateStream<EditProductState> getEditProductState() {
        return editProductState;
    }

}
