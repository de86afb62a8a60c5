package ao.unitel.android.desporto.team.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.providers.data.jackson.Person;
import ao.unitel.android.desporto.news.providers.data.jackson.Position;

/**
 * Header gallery of the player screen, one player per row: photo and field position. Every field
 * comes from the Person, which is handed each cursor this adapter receives through lsetCursor.
 */
public class PlayerDetailHeaderContextCursorAdapter extends CursorAdapter {

	private LayoutInflater layoutInflater;
	private Person person;

	public PlayerDetailHeaderContextCursorAdapter(Context context, Cursor c, Person person) {
		super(context, c);
		layoutInflater = LayoutInflater.from(context);
		this.person = person;
		// The Person reads from the cursor it holds, so it gets this one now, before any row is
		// bound.
		this.person.lsetCursor(c);
	}

	@Override
	public void changeCursor(Cursor cursor) {
		// This comes before super, which swaps in the new cursor and notifies the list. Rows bound
		// after that must read from the new cursor through person.
		person.lsetCursor(cursor);
		super.changeCursor(cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final View view = layoutInflater.inflate(R.layout.player_detail_header, null);

		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.iv_player_image = ImageView.class.cast(view.findViewById(R.id.iv_player_image));
		viewHolder.tv_player_position = TextView.class.cast(view.findViewById(R.id.tv_player_position));

		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The cursor may have been replaced without going through changeCursor.
		if (cursor != person.lgetCursor()) {
			person.lsetCursor(cursor);
		}

		final ViewHolder viewHolder = ViewHolder.class.cast(view.getTag());

		// CursorAdapter has already moved the cursor to this row. A missing position, or one with
		// an empty name, shows "-".
		final Position position = person.getPosition();
		final String positionName = position == null ? null : position.getName();
		viewHolder.tv_player_position.setText(TextUtils.isEmpty(positionName) ? "-" : positionName);

		// The literal text "null" counts as a missing photo, as in the squad list.
		final String imageUrl = person.getPhoto().getUrl();
		if (imageUrl != null && !imageUrl.equals("null")) {
			viewHolder.iv_player_image.setImageURI(Uri.parse(imageUrl));
		} else {
			viewHolder.iv_player_image.setImageResource(R.drawable.place_holder_player);
		}
	}

	private class ViewHolder {
		ImageView iv_player_image;
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
		TextView tv_player_position;
	}
}
