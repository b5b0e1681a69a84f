package com.solvevel.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.luck.picture.lib.PictureSelectionModel;
import com.melritor.tioappshell.GlideUtils;
import com.solvevel.R;

import java.util.List;

/**
 * 已选图片网格 + 末尾的"添加"格(未满 max 张时); 添加用 psm 打开 PictureSelector(requestCode 1),
 * 选择结果由页面的 onActivityResult 加入列表。
 */
public class UserGalleryAddImageListAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<String> images;
    private int max = 9;
    private PictureSelectionModel psm;

    public UserGalleryAddImageListAdapter(Activity activity, List<String> images) {
        this.activity = activity;
        this.images = images;
    }

    /**
     * @param bindPageButton 页面自己的添加按钮(R.id.img_add_image)也打开图片选择
     */
    public UserGalleryAddImageListAdapter(Activity activity, List<String> images, boolean bindPageButton) {
        this(activity, images);
        View button = activity.findViewById(R.id.img_add_image);
        if (bindPageButton && button != null) {
            button.setOnClickListener(v -> pick());
        }
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public PictureSelectionModel getPsm() {
        return psm;
    }

    public void setPsm(PictureSelectionModel psm) {
        this.psm = psm;
    }

    private void pick() {
        if (psm != null && images.size() < max) {
            psm.maxSelectNum(max - images.size()).forResult(1);
        }
    }

    @Override
    public int getCount() {
        return images.size() < max ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_gallery_add_image_item, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.img_gallery_image);
        ImageView del = convertView.findViewById(R.id.img_gallery_del);
        if (position < images.size()) {
            GlideUtils.loadImage(activity, image, images.get(position));
            del.setVisibility(View.VISIBLE);
            del.setOnClickListener(v -> {
                images.remove(position);
                notifyDataSetChanged();
            });
            image.setOnClickListener(null);
        } else {
            GlideUtils.loadImage(activity, image, R.mipmap.icon_add);
            del.setVisibility(View.GONE);
            image.setOnClickListener(v -> pick());
        }
        return convertView;
    }
}
