/*
 * Base for ad view holders: bindData inflates the subclass view once, keeps it as the parent's
 * only child, then binds the entity and pushes its current download state.
 */
package com.draralio.sdk.ylad.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ylad.download.DownState;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public abstract class BaseViewHolder implements IAdViewHolder {
    protected final String TAG = "YL_AD_HOLDER";
    protected int style = -1;
    public BaseViewHolder(int style) {
        this.style = style;
    }

    public int getStyle(){
        return style;
    }

    /**
     * Created on the first bindData and reused afterwards, even when moved to another parent.
     */
    private View dataView;

    @Override
    public void bindData(ViewGroup parent, YLAdEntity entity) {
        if (dataView == null) {
            dataView = createView(parent.getContext());
            parent.removeAllViewsInLayout();
            parent.addView(dataView);
        } else {
            if (dataView.getParent() != null) {
                ViewGroup originPar = (ViewGroup) dataView.getParent();
                // Nothing is re-added when the view is already in this parent; otherwise it leaves
                // the old parent first, since a view has only one parent.
                if (originPar != parent) {
                    originPar.removeViewInLayout(dataView);
                    parent.removeAllViewsInLayout();
                    parent.addView(dataView);
                }
            } else {
                parent.removeAllViewsInLayout();
                parent.addView(dataView);
            }
        }
        onBindData(entity);
        // The entity's extra data is read unconditionally here, so it must be present even when
        // onBindData returned early.
        updateProgress(entity.getExtraData().getDown().getState(),entity.getExtraData().getDown().getProgress());
    }

    public abstract void onBindData(YLAdEntity entity) ;

    public void updateProgress(DownState state, int progress){

    }
}
