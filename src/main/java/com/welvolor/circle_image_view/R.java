package com.welvolor.circle_image_view;

public final class R {
	public static final class attr {
		/**
		 * 边框颜色
		 * <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
         * "<code>#<i>argb</i>"</code>, "<code>#<i>rrggbb</i>"</code>, or
         * "<code>#<i>aarrggbb</i>"</code>.
         * <p>This may also be a reference to a resource (in the form
         * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") which
         * contains a value of this type.
		 */
		public static final int border_color = 0x7f010005;
		/**
		 * 边框宽度
		 * <p>Must be a dimension value, which is a floating point number appended 
		 * with a unit such as <code>"14.5sp"</code>. Available units are px(pixels),
		 * dp(device-independent pixels), sp(scaled pixels based on preferred font size), in(inches), 
		 * and mm(millimeters).
		 * 
		 * <p>This may also be a reference to a resource (in the form
         * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") which
         * contains a value of this type
		 */
		public static final int border_width = 0x7f010004;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f050000;
		public static final int activity_vertical_margin = 0x7f050002;
	}
	public static final class layout {
		public static final int activity_b = 0x7f030004;
	}
	public static final class string {
		public static final int app_name = 0x7f060028;
		public static final int hello_world = 0x7f0600a7;
		public static final int action_settings = 0x7f060016;
		public static final int title_activity_b = 0x7f0601b9;
	}
	public static final class styleable {
		/**
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #CircleImageView_border_color border_color}</code></td><td>边框颜色</td></tr>
		 * <tr><td><code>{@link #CircleImageView_border_width border_width}</code></td><td>边框宽度</td></tr>
		 * </table>
		 * @see #CircleImageView_border_color
		 * @see #CircleImageView_border_width
		 */
		public static final int[] CircleImageView = {
			0x7f010004, 0x7f010005
		};
		/**
		 * <p>This symbol is the offset where the {@link R.attr#border_color}
		 * attribute's value can be found in the {@link #CircleImageView} array.
		 * 
		 * <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
         * "<code>#<i>argb</i>"</code>, "<code>#<i>rrggbb</i>"</code>, or
         * "<code>#<i>aarrggbb</i>"</code>.
         * <p>This may also be a reference to a resource (in the form
         * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") which
         * contains a value of this type.
		 */
		public static final int CircleImageView_border_color = 1;
		/**
		 * <p>This symbol is the offset where the {@link R.attr#border_width}
		 * attribute's value can be found in the {@link #CircleImageView} array.
		 * 
		 * <p>Must be a dimension value, which is a floating point number appended 
		 * with a unit such as <code>"14.5sp"</code>. Available units are px(pixels),
		 * dp(device-independent pixels), sp(scaled pixels based on preferred font size), in(inches), 
		 * and mm(millimeters).
		 * 
		 * <p>This may also be a reference to a resource (in the form
         * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") which
         * contains a value of this type
		 */
		public static final int CircleImageView_border_width = 0;
	};
}
