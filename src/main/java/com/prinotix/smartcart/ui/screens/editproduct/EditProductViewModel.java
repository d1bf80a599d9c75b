/*
 * Keeps the edit-product state in one MutableStateFlow that starts at Initial. showProduct sets it
 * to Loaded with the given product. saveSettings builds an ItemParamsRequest from the product's
 * id, the description and the switch, then collects the repository's result flow in the view model
 * scope. It moves the state to Saved only when a SuccessResult arrives.
 */
package com.prinotix.smartcart.ui.screens.editproduct;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.prinotix.smartcart.common.network.ApiResult;
import com.prinotix.smartcart.data.repositories.addproduct.AddProductRepository;

import itemparams.ItemParamsRequest;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import model.EditProductState;
import model.ProductInfo;

public final class EditProductViewModel extends ViewModel {

    public static final int $stable = 8;

    private final AddProductRepository addProductRepository;
    /**
     * Both state fields point to the same flow instance, so values set here reach anyone reading
     * getEditProductState.
     */
    private final MutableStateFlow<EditProductState> _editProductState;
    private final MutableStateFlow<EditProductState> editProductState;

    public EditProductViewModel(AddProductRepository addProductRepository) {
        this.addProductRepository = addProductRepository;
        // Each new view model starts at Initial until showProduct or a successful save replaces
        // that state.
        MutableStateFlow<EditProductState> state = StateFlowKt.MutableStateFlow(new EditProductState.Initial());
        this._editProductState = state;
        this.editProductState = state;
    }

    public final MutableStateFlow<EditProductState> getEditProductState() {
        return editProductState;
    }

    /** Shows the product the screen was opened with. */
    public final void showProduct(ProductInfo productInfo) {
        _editProductState.setValue(new EditProductState.Loaded(productInfo));
    }

    /**
     * Sends the form's description and notification switch as the product's settings; once the
     * server has taken them the state is Saved, on a failure the form stays.
     */
    public final void saveSettings(ProductInfo productInfo, String description, boolean isEnabled) {
        ItemParamsRequest request = new ItemParamsRequest(productInfo.getId(), description, isEnabled);
        // launchIn collects in viewModelScope, so the collection is cancelled when the view model
        // is cleared, and every emitted result passes through onEach.
        FlowKt.launchIn(FlowKt.onEach(addProductRepository.changeSettingsProduct(request), (result, continuation) -> {
            // Results of any other type set nothing here, and no code in this class moves the
            // state from Saved back to Loaded.
            if (result instanceof ApiResult.SuccessResult) {
                _editProductState.setValue(EditProductState.Saved.INSTANCE);
            }
            return Unit.INSTANCE;
        }), ViewModelKt.getViewModelScope(this));
    }

}
