package com.selrilia.angelschool.study.widget.loading;

import android.view.View;

/**
 * The loading, empty and error states of a study screen (BaseActivity, BaseFragment). The
 * controller is made on first use, and made again when the screen's target view is another view
 * (a fragment's view rebuilt). A null target shows nothing new.
 */
public class VaryViews {

    private VaryViewHelperController controller;

    private VaryViewHelperController controller(View target) {
        if (target != null && (controller == null || controller.getTargetView() != target)) {
            controller = new VaryViewHelperController(target);
        }
        return controller;
    }

    public void showLoading(View target, String msg) {
        VaryViewHelperController c = controller(target);
        if (c != null) {
            c.showLoading(msg);
        }
    }

    public void restore(View target) {
        VaryViewHelperController c = controller(target);
        if (c != null) {
            c.restore();
        }
    }

    public void showEmpty(View target, String msg, View.OnClickListener onClickListener) {
        VaryViewHelperController c = controller(target);
        if (c != null) {
            c.showEmpty(msg, onClickListener);
        }
    }

    public void showError(View target, String msg) {
        VaryViewHelperController c = controller(target);
        if (c != null) {
            c.showError(msg, null);
        }
    }
}
