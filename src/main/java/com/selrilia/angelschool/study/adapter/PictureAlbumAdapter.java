/*
 * Groups pictures into albums keyed by directory path and shows each album as a row with its first
 * picture as a thumbnail and a "path(count)" label. createFormMap turns a map from path to
 * pictures into AlbumInfo entries and hands them to SBinder2Adapter, which calls
 * buildViewAndHolder for new rows and setViewData on every bind. Album order follows the map's
 * iteration order.
 */
package com.selrilia.angelschool.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.adapter.binder.SContainer;
import com.selrilia.angelschool.study.bean.Picture;
import com.selrilia.angelschool.study.util.MyTextUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PictureAlbumAdapter extends SBinder2Adapter<PictureAlbumAdapter.AlbumInfo, PictureAlbumAdapter.Holder> {

    /**
     * Each map entry becomes one AlbumInfo holding the key as its path and the entry's own picture
     * list object, since setPicPathList stores the reference it is given.
     */
    public static PictureAlbumAdapter createFormMap(Map<String, List<Picture>> pictureDirMap) {
        List<AlbumInfo> infoList = new ArrayList<>();
        for (Map.Entry<String, List<Picture>> entry : pictureDirMap.entrySet()) {
            AlbumInfo info = new AlbumInfo();
            info.setPath(entry.getKey());
            List<Picture> pictureList = entry.getValue();
            for (Picture p : pictureList) {
                p.setFullPath(p.getFullPath());
            }
            info.setPicPathList(pictureList);
            infoList.add(info);
        }
        return new PictureAlbumAdapter(infoList);

    }

    public PictureAlbumAdapter(List<AlbumInfo> albumInfos) {
        super(albumInfos);
    }

    public static class AlbumInfo {
        String path;
        List<Picture> picPathList = new ArrayList<>();

        public List<Picture> getPicPathList() {
            return picPathList;
        }

        public void setPicPathList(List<Picture> picPathList) {
            this.picPathList = picPathList;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }


    @Override
    public SContainer<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_picture_album, parent, false);
        Holder holder = new Holder();
        holder.iv = (ImageView) view.findViewById(R.id.iv);
        holder.tv = (TextView) view.findViewById(R.id.tv);
        return new SContainer<>(holder, view);
    }


    /**
     * Created lazily on the first bind because getContext() only works once SBaseAdapter.getView
     * has obtained its inflater, and getView does that before it first calls setViewData.
     */
    BitmapUtils utils;

    @Override
    public void setViewData(AlbumInfo albumInfo, Holder holder, int position) {
        if (utils == null) {
            utils = new BitmapUtils(getContext());
            utils.configDefaultLoadFailedImage(R.mipmap.default_img);
            utils.configDefaultLoadingImage(R.mipmap.default_img);
        }
        // An empty album starts no thumbnail load, but the label still shows the count; for
        // example path "/sdcard/DCIM" with 12 pictures reads "/sdcard/DCIM(12)".
        if (albumInfo.picPathList.size() > 0) {
            utils.display(holder.iv, albumInfo.picPathList.get(0).getFullPath());
        }
        MyTextUtil.setText(holder.tv, albumInfo.path + "(" + albumInfo.picPathList.size() + ")");
    }

    static class Holder {
        ImageView iv;
        TextView tv;
    }


}
