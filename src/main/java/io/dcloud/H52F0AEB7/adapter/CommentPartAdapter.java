/*
 * Shows a list of comments with avatar, user id, time, content and a compact like count. When
 * there are no comments, the adapter keeps a single null entry in the list as a placeholder, which
 * onBindViewHolder draws as a centred prompt and getItemViewType gives its own view type. The
 * holder lets a tap collapse or expand a comment's text, and a tap on the like button toggles the
 * like, updating both the shown count and the Comment object. sendSelfComment puts a new comment
 * at the top, either replacing the placeholder or inserting before the existing rows.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.comment.Comment;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.util.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class CommentPartAdapter extends RecyclerView.Adapter<CommentPartAdapter.CommentPartViewHold> {

    private Activity activity;
    private List<Comment> list;
    private LayoutInflater inflater;

    /**
     * An empty list gets a null entry added here. The adapter keeps the caller's list object
     * itself, so the caller sees this entry and any later changes.
     */
    public CommentPartAdapter(Activity activity, List<Comment> list) {
        this.activity = activity;
        if (list.size() == 0) {
            list.add(null);
        }
        this.list = list;
        this.inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public CommentPartViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_list_comment, parent, false);
        CommentPartViewHold holder = new CommentPartViewHold(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final CommentPartViewHold holder, final int position) {
        // Index 0, not position, is tested because null only ever appears as the single entry of
        // an otherwise empty list. That entry is added in the constructor and replaced by
        // sendSelfComment.
        if (list.get(0) != null) {
            final Comment comment = list.get(position);
            // The literal text "null" is treated the same as a missing image.
            if (comment.getImg() != null && !(comment.getImg().equals("null"))) {
                Glide.with(activity).load(comment.getImg()).into(holder.headPhoto);
            } else {
                // Loading a null model starts a new request on the view, so a recycled holder does
                // not keep the previous row's avatar.
                Glide.with(activity).load((String) null).into(holder.headPhoto);
            }
            holder.time.setText(comment.getTime());
            holder.giveLikeCount.setText(setCountText(comment.getLikeCount()));

            holder.nickName.setText(comment.getUserId());
            holder.commentContent.setText(comment.getContent());
            // Only the last row hides its divider and shows the end-of-list text. INVISIBLE keeps
            // the divider's space, so row height stays the same.
            if (position == list.size() - 1) {
                holder.vi_vis.setVisibility(View.INVISIBLE);
                holder.tv_nomore.setVisibility(View.VISIBLE);
            } else {
                holder.vi_vis.setVisibility(View.VISIBLE);
                holder.tv_nomore.setVisibility(View.GONE);
            }
        } else {
            //未评论展示
            holder.commentItem.removeAllViews();
            TextView give = new TextView(activity);
            give.setText("暂无评论，点击抢沙发");
            give.setTextSize(16);
            give.setTextColor(Color.parseColor("#666666"));
            RelativeLayout.LayoutParams lyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            give.setLayoutParams(lyParams);
            holder.commentItem.addView(give);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder row has its own type so its emptied holder is never reused for a comment.
        return list.get(position) == null ? 1 : 0;
    }


    public class CommentPartViewHold extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private RelativeLayout commentItem;
        private RoundedImageView headPhoto;
        private TextView nickName;
        private TextView commentContent;
        private LinearLayout commentLayoutButton;
        private LinearLayout giveLikeLayoutButton;
        private TextView giveLikeCount;
        private TextView time;
        private View vi_vis;
        private TextView tv_nomore;
        /**
         * The flag is true while the text is collapsed. It starts false, so the first tap
         * collapses the text to two lines with an ellipsis, and the next tap shows it in full
         * again.
         */
        Boolean isCommentContentShowMore = false;

        public CommentPartViewHold(@NonNull View itemView) {
            super(itemView);
            commentItem = (RelativeLayout) itemView.findViewById(R.id.comment_item);
            headPhoto = (RoundedImageView) itemView.findViewById(R.id.head_photo);
            nickName = (TextView) itemView.findViewById(R.id.nick_name);
            commentContent = (TextView) itemView.findViewById(R.id.comment_content);
            commentLayoutButton = (LinearLayout) itemView.findViewById(R.id.comment_layout_button);
            giveLikeLayoutButton = (LinearLayout) itemView.findViewById(R.id.give_like_layout_button);
            giveLikeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
            time = itemView.findViewById(R.id.tv_time);
            vi_vis = (View) itemView.findViewById(R.id.vi_vis);
            tv_nomore = itemView.findViewById(R.id.tv_nomore);

            commentLayoutButton.setOnClickListener(this);
            giveLikeLayoutButton.setOnClickListener(this);
            commentContent.setOnClickListener(this);

            commentContent.setOnLongClickListener(this);

        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so no further long-click handling happens on
            // the content.
            return true;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.comment_content:
                    if (isCommentContentShowMore) {
                        commentContent.setEllipsize(null);
                        commentContent.setSingleLine(false);
                        isCommentContentShowMore = false;
                    } else {
                        commentContent.setEllipsize(TextUtils.TruncateAt.END);
                        commentContent.setMaxLines(2);
                        isCommentContentShowMore = true;
                    }
                    break;
                case R.id.give_like_layout_button:
                    // The like state toggles from the stored Comment rather than the shown text.
                    // For example, count 5 and not liked shows "5" becoming "6" and stores 6 with
                    // liked set to true, while a second tap goes back to 5 and false.
                    long likeCount = list.get(getAdapterPosition()).getLikeCount();
                    if (!list.get(getAdapterPosition()).isLikeBySelf()) {
                        giveLikeCount.setText(setCountText(likeCount + 1));
                        updateLikeCount(true, likeCount + 1, getAdapterPosition());
                    } else {
                        giveLikeCount.setText(setCountText(likeCount - 1));
                        updateLikeCount(false, likeCount - 1, getAdapterPosition());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Counts of 10000 or more are shown in tens of thousands with "w", counts over 1000 with "k",
     * 1 to 1000 as plain numbers, and 0 or less as empty text. For example, 12345 becomes 1.2345
     * and is formatted as "1.23w", 1500 becomes "1.50k", and exactly 1000 stays "1000".
     */
    private String setCountText(long count) {
        DecimalFormat df = new DecimalFormat(".00");
        if (count >= 10000) {
            return df.format((float) count / 10000) + "w";
        } else if (count > 1000) {
            return df.format((float) count / 1000) + "k";
        } else if (count > 0) {
            return String.valueOf(count);
        } else {
            return "";
        }
    }

    /**
     * Only the model is changed, with no notify call. The like handler sets the visible text
     * itself.
     */
    public void updateLikeCount(boolean isLikeBySelf, long likeCount, int position) {
        list.get(position).setLikeCount(likeCount);
        list.get(position).setLikeBySelf(isLikeBySelf);
    }

    /**
     * The new comment gets the user id "本人", the avatar stored under the "headPortrait" key (empty
     * by default) and the current time from DateUtil.
     */
    public void sendSelfComment(String message) {
        Comment comment = new Comment();
        comment.setUserId("本人");
        comment.setContent(message);
        comment.setImg(SPUtils.get("headPortrait", ""));
        comment.setTime(DateUtil.getdate());
        // Replacing the placeholder changes the row's view type from 1 to 0, so notifyItemChanged
        // makes RecyclerView bind a comment holder there. Otherwise the comment is inserted above
        // all existing rows.
        if (list.get(0) == null) {
            list.set(0, comment);
            notifyItemChanged(0);
        } else {
            list.add(0, comment);
            notifyItemInserted(0);
        }
    }
}
