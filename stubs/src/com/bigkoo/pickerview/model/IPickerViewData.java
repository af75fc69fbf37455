// Stand-in for the Android-PickerView library's IPickerViewData: an option that supplies its own
// display text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
