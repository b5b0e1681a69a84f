// Stand-in for JiaoZiVideoPlayer (cn.jzvd.JzvdStd): the player with a cover picture shown until the video starts.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class JzvdStd extends Jzvd {
    public ImageView thumbImageView;

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        thumbImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
        addView(thumbImageView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void start() {
        super.start();
        if (current == this)
            thumbImageView.setVisibility(GONE);
    }

    @Override
    protected void reset() {
        super.reset();
        thumbImageView.setVisibility(VISIBLE);
    }
}
