package h1;

/**
 * Attribute ids of the shimmer styleable, read by index.
 */
public abstract class a_2 {

	/**
	 * Entries are read by position, so inserting or reordering shifts every index that callers
	 * use.
	 */
	public static final int[] a = {
			2130904080,
			2130904081,
			2130904082,
			2130904083,
			2130904084,
			2130904085,
			2130904086,
			2130904087,
			2130904088,
			2130904089,

			2130904090,
			2130904091,
			2130904092,
			2130904093,
			2130904094,
			2130904095,
			2130904096,
			2130904097,
			2130904098,
			2130904099

	};

}
