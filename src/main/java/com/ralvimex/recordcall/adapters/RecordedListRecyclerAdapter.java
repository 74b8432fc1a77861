/*
 * Binds recorded video files to a RecyclerView, where each VideoFile's own view type picks the
 * row. Type 0 is a video row and type 1 is a "see all" row. The caller's list is held by reference
 * and edited in place by deletes, appends and decreaseCounter. In limited mode the count is capped
 * at MAX_LIMIT, the settings button is hidden, and row taps go to the listener as
 * SEE_ALL_VIDEO_LIST. In full mode a popup offers share, optional edit and delete. A successful
 * delete updates the list, the empty-state message and the menu holder, and tells the listener
 * through an action code.
 */
package com.ralvimex.recordcall.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.ralvimex.recordcall.AppCompatParentActivity;
import com.ralvimex.recordcall.PlayVideoActivity;
import com.ralvimex.recordcall.R;
import com.ralvimex.recordcall.RecordEditVideoActivity;
import com.ralvimex.recordcall.listener.ItemClickListener;
import com.ralvimex.recordcall.models.VideoFile;
import com.ralvimex.recordcall.utils.Constants;
import com.ralvimex.recordcall.utils.DateTimeFormatter;

import java.util.ArrayList;

/**
 * Shared state: temp is read by getItemCount, getItemViewType and onBindViewHolder, and is mutated
 * by the popup delete path and deleteItem.
 */
public class RecordedListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = RecordedListRecyclerAdapter.class.getSimpleName();
    private ArrayList<VideoFile> temp = new ArrayList<>();
    private final TypedValue mTypedValue = new TypedValue();
    private int mBackground;
    private Activity con;
    private TextView tv_message;
    private LinearLayout menu_holder;
    private ItemClickListener listener;
    private boolean isLimitDefined, isEditEnable;
    private Typeface normalFont, boldFont;


    /**
     * isLimitDefined switches between the capped preview and the full list; isEditEnable picks
     * which popup menu resource is inflated.
     */
    public RecordedListRecyclerAdapter(Activity con, ArrayList<VideoFile> temp, TextView tv_message, LinearLayout menu_holder, boolean isLimitDefined,
                                       ItemClickListener listener, Typeface normalFont, Typeface boldFont, boolean isEditEnable) {

        // Resolves the theme's selectableItemBackground to a resource id once, so every inflated
        // row gets the same touch feedback background.
        con.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        mBackground = mTypedValue.resourceId;
        this.temp = temp;
        this.con = con;
        this.tv_message = tv_message;
        this.isLimitDefined = isLimitDefined;
        this.listener = listener;
        this.menu_holder = menu_holder;
        this.normalFont = normalFont;
        this.boldFont = boldFont;
        this.isEditEnable = isEditEnable;
    }


    public void setAdapterData(ArrayList<VideoFile> temp) {
        this.temp = temp;
    }

    /**
     * Appends at the end, creating the list first if none was set, then rebinds every row.
     */
    public void setSingleItem(VideoFile videoFile) {
        if (this.temp == null) {
            this.temp = new ArrayList<>();
        }
        temp.add(temp.size(), videoFile);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Constants.debugLog(TAG, viewType + " viewType");
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        // viewType comes from getItemViewType, so it is whatever VideoFile.getViewType returns.
        // Any value other than 0 or 1 leaves the holder null.
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false);
                v.setBackgroundResource(mBackground);
                viewHolder = new ViewHolder(v);
                break;
            case 1:
                Constants.debugLog(TAG, viewType + " VIEW_TYPE_SEE_ALL");
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.see_all_layout, parent, false);
                v.setBackgroundResource(mBackground);
                viewHolder = new RecordedListRecyclerAdapter.SeeAllHolder(v);
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final VideoFile video_file = temp.get(position);

        // Switches on the item's own view type, which matches the holder created for the same
        // position.
        switch (video_file.getViewType()) {
            case 0:
                final ViewHolder viewHolder = (ViewHolder) holder;

                loadImageThumbnailRequest(con, "file://" + video_file.getVideo_link(), viewHolder.iv_video_thumbnail);

                // Each optional field is set either VISIBLE or GONE on every bind, so a recycled
                // row never keeps a value from an earlier file. A zero duration, a zero size, a
                // null resolution or an empty date hides its view.
                if (video_file.getDuration() == 0l) {
                    viewHolder.file_duration.setVisibility(View.GONE);
                } else {
                    viewHolder.file_duration.setTypeface(normalFont);
                    viewHolder.file_duration.setVisibility(View.VISIBLE);
                    viewHolder.file_duration.setText(Constants.getDuration(video_file.getDuration()));
                }
                if (video_file.getFileSize() == 0l) {
                    viewHolder.file_size.setVisibility(View.GONE);
                } else {
                    viewHolder.file_size.setVisibility(View.VISIBLE);
                    viewHolder.file_size.setTypeface(normalFont);
                    viewHolder.file_size.setText(Constants.readableFileSize(video_file.getFileSize()));
                }


                if (video_file.getWidthHeight() == null) {
                    viewHolder.file_width_height.setVisibility(View.GONE);
                } else {
                    viewHolder.file_width_height.setTypeface(normalFont);
                    viewHolder.file_width_height.setVisibility(View.VISIBLE);
                    viewHolder.file_width_height.setText(video_file.getWidthHeight());
                }

                String mDate = DateTimeFormatter.getDate(video_file.getLastModified(), DateTimeFormatter.DATE_TIME_FORMAT_SUFFIX_AM_PM);
                if (mDate == null || mDate.length() == 0) {
                    viewHolder.tv_video_date.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_video_date.setTypeface(normalFont);
                    viewHolder.tv_video_date.setVisibility(View.VISIBLE);
                    viewHolder.tv_video_date.setText(mDate);
                }

                viewHolder.tv_video_name.setTypeface(normalFont);
                viewHolder.tv_video_name.setText(video_file.getVideo_name().trim());

                // In limited mode the thumbnail plays the video directly, while a tap on the rest
                // of the row is reported to the listener.
                if (isLimitDefined) {
                    viewHolder.item_settings.setVisibility(View.GONE);
                    viewHolder.iv_video_thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent mPlayVideoIntent = new Intent(con, PlayVideoActivity.class);
                            mPlayVideoIntent.putExtra("VIDEO_LINK", video_file.getVideo_link());
                            con.startActivity(mPlayVideoIntent);
                        }
                    });

                    viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (listener != null) {
                                listener.onItemClick(Constants.SEE_ALL_VIDEO_LIST, video_file);
                            }
                        }
                    });

                } else {
                    viewHolder.item_settings.setVisibility(View.VISIBLE);
                    viewHolder.item_settings.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // position is the bind-time index. notifyDataSetChanged after a delete
                            // rebinds rows, so they get fresh indices.
                            showPopupMenu(viewHolder.item_settings, con, video_file, position, isEditEnable);
                        }
                    });

                    viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent mPlayVideoIntent = new Intent(con, PlayVideoActivity.class);
                            mPlayVideoIntent.putExtra("VIDEO_LINK", video_file.getVideo_link());
                            con.startActivity(mPlayVideoIntent);
                        }
                    });
                }

                break;

            case 1:
                Constants.debugLog(TAG, "onbindview VIEW_TYPE_SEE_ALL");
                final RecordedListRecyclerAdapter.SeeAllHolder seeAllHolder = (RecordedListRecyclerAdapter.SeeAllHolder) holder;
                // The see-all entry is itself one of the list items, so it is left out of the
                // count. For example, 6 entries give "(5 items)" and 2 entries give "(1 item)". 0
                // and 1 both take the singular form.
                int mSize = temp.size() - 1;
                String mItems = (mSize < 2) ? " item" : " items";
                String mSeeAll = con.getString(R.string.see_all) + " (" + mSize + mItems + ")";
                seeAllHolder.txtSeeAll.setText(mSeeAll);
                seeAllHolder.txtSeeAll.setTypeface(boldFont);

                seeAllHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (listener != null) {
                            listener.onItemClick(Constants.SEE_ALL_VIDEO_LIST, video_file);
                        }
                    }
                });
                break;

            default:
                break;
        }

    }

    @Override
    public int getItemCount() {

        if (isLimitDefined) {
            // With more than MAX_LIMIT entries only the first MAX_LIMIT rows are shown; smaller
            // lists are shown whole.
            if (temp.size() > AppCompatParentActivity.MAX_LIMIT) {
                return AppCompatParentActivity.MAX_LIMIT;
            }
        }

        return temp.size();
    }


    @Override
    public int getItemViewType(int position) {
        return temp.get(position).getViewType();
    }

    /**
     * Drops the last entry but always keeps at least one. For example, a size of 1 is left
     * unchanged.
     */
    public void decreaseCounter() {
        if (temp != null && temp.size() > 1) {
            temp.remove(temp.size() - 1);
            notifyDataSetChanged();
        }
    }


    private void showPopupMenu(View anchor_view, final Activity mActivity, final VideoFile videoFile, final int position, boolean isEditVisible) {
        PopupMenu popup = new PopupMenu(mActivity, anchor_view);
        if (isEditVisible) {
            popup.getMenuInflater().inflate(R.menu.menu_option_edit_share, popup.getMenu());
        } else {
            popup.getMenuInflater().inflate(R.menu.menu_option_share, popup.getMenu());
        }
        // Applies the normal font to every top-level item and to each item of any non-empty
        // submenu, one level deep.
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem menuItem = popup.getMenu().getItem(i);
            SubMenu subMenu = menuItem.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    Constants.applyFontToMenuItem(subMenuItem, normalFont);
                }
            }
            Constants.applyFontToMenuItem(menuItem, normalFont);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.option_menu_share:
                        Constants.shareRecordedVideo(mActivity, videoFile.getVideo_link());
                        break;

                    case R.id.option_menu_edit:
                        RecordEditVideoActivity.startRecordEditVideoActivity(mActivity, videoFile);
                        break;

                    case R.id.option_menu_delete:
                        // The list and the views change only if the file was actually removed from
                        // storage.
                        boolean isDeleted = Constants.deleteFile(videoFile.getVideo_link());
                        if (isDeleted) {
                            // Deleting the first row reports the file itself. Any other row
                            // reports the size minus one, computed before the removal; for
                            // example, 4 entries send 3.
                            if (position == 0) {
                                if (listener != null) {
                                    listener.onItemClick(Constants.ACTION_TYPE_DELETE_FILE, videoFile);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onItemClick(Constants.ACTION_TYPE_DECREASE_COUNTER, temp.size() - 1);
                                }
                            }
                            temp.remove(position);
                            // tv_message is used without a null check, while menu_holder may be
                            // null.
                            if (temp.size() == 0) {
                                tv_message.setVisibility(View.VISIBLE);
                                if (menu_holder != null) {
                                    menu_holder.setVisibility(View.GONE);
                                }
                            } else {
                                tv_message.setVisibility(View.GONE);
                                if (menu_holder != null) {
                                    menu_holder.setVisibility(View.VISIBLE);
                                }
                            }

                            notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        popup.show();
    }

    /**
     * Removes only the first entry whose link matches ignoring case. The listener is called with
     * ACTION_TYPE_DELETE_ALL_FILE whether or not a match was found.
     */
    public void deleteItem(VideoFile mFile) {
        for (int index = 0; index < temp.size(); index++) {
            if (temp.get(index).getVideo_link().equalsIgnoreCase(mFile.getVideo_link())) {
                temp.remove(index);
                break;
            }
        }
        if (listener != null) {
            listener.onItemClick(Constants.ACTION_TYPE_DELETE_ALL_FILE, mFile);
        }
    }


    /**
     * Caches the see-all row's lookups once per inflated view.
     */
    public static class SeeAllHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private TextView txtSeeAll;
        private LinearLayout see_all;

        public SeeAllHolder(View view) {
            super(view);
            mView = view;
            see_all = mView.findViewById(R.id.see_all);
            txtSeeAll = mView.findViewById(R.id.info_text);
        }
    }

    /**
     * Caches the video row's child views so binding needs no repeated findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private TextView tv_video_name, tv_video_date, file_size, file_duration, file_width_height;
        private ImageView iv_video_thumbnail;
        private LinearLayout item_settings;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_video_name = mView.findViewById(R.id.tv_video_name);
            iv_video_thumbnail = mView.findViewById(R.id.iv_video_thumbnail);
            tv_video_date = mView.findViewById(R.id.tv_video_date);
            item_settings = mView.findViewById(R.id.item_settings);
            file_size = mView.findViewById(R.id.file_size);
            file_duration = mView.findViewById(R.id.file_duration);
            file_width_height = mView.findViewById(R.id.file_width_height);
        }
    }


    /**
     * Builds two Glide requests for the same URL, one used as the thumbnail of the other. Glide
     * runs the thumbnail request alongside the main one and shows it until the main image arrives.
     */
    private void loadImageThumbnailRequest(Context context, String url, ImageView imageView) {

        DrawableTypeRequest<String> thumbnailRequest = Glide.with(context).load(url);
        Glide.with(context).load(url)
                .thumbnail(thumbnailRequest)
                .into(imageView);
    }


}
