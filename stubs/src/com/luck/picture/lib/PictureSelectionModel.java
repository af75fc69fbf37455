// Stand-in for the PictureSelector library's PictureSelectionModel: the settings of one pick,
// ending in forResult, which starts the system content picker (ACTION_GET_CONTENT).
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private int maxSelectNum = 1;
    private boolean compress;
    private final List<LocalMedia> selection = new ArrayList<>();

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** The current selection; the system picker can't show it, so the answer starts with it. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selection) {
        this.selection.addAll(selection);
        return this;
    }

    /** When on, each result's compress path is set (to its readable copy); no re-encoding is done. */
    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public void forResult(int requestCode) {
        PictureSelector.requestedMimeType = mimeType;
        PictureSelector.requestedCompress = compress;
        PictureSelector.requestedMaxSelectNum = Math.max(1, maxSelectNum);
        PictureSelector.requestedSelection = selection;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(PictureSelector.pickerType(mimeType));
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (maxSelectNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        if (selector.fragment != null) {
            selector.fragment.startActivityForResult(intent, requestCode);
        } else {
            selector.activity.startActivityForResult(intent, requestCode);
        }
    }
}
