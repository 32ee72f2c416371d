// Stand-in for the AMap search SDK: input tips; the answer is a few places named from the keyword near the configured location, posted to the main looper.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandIn;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final InputtipsListener l = listener;
        final List<Tip> tips = new ArrayList<>();
        if (!query.keyword.trim().isEmpty())
            for (PoiItem p : StandIn.places(query.keyword.trim(), StandIn.here(), 3000, 3))
                tips.add(new Tip(p.getTitle(), p.getSnippet(), p.getLatLonPoint()));
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                l.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
