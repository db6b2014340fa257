package h2;

/**
 * Реализует арифметику в простом конечном поле GF(929)
 */
public final class a_2 {

	/**
	 * Константы поля:
	 * FIELD_SIZE: общий размер поля (929)
	 * MAX_DEGREE: порядок мультипликативной группы
	 * PRIM: примитивный элемент поля (3) - генератор мультипликативной группы
	 */
	private final static int FIELD_SIZE = 929;
	private final static int MAX_DEGREE = FIELD_SIZE - 1;
	private static final int PRIM = 3;

	public static final a_2 e = new a_2();

	// Таблицы для быстрого умножения
	public final int[] a;
	public final int[] b;

	// Специальные многочлены
	public final A3.a_2 c;
	public final A3.a_2 d;

	public a_2() {
		a = new int[FIELD_SIZE]; // Степень примитивного элемента
		b = new int[FIELD_SIZE]; // Логарифм по основанию PRIM

		// Таблица степеней
		int x = 1;
		// The table has 929 entries, so a[928] exists and equals 1 by Fermat's theorem. The
		// inverse lookup relies on that.
		for (int i = 0; i < FIELD_SIZE; i++) {
			a[i] = x;
			// x is always below 929, so x * 3 cannot overflow.
			x = (x * PRIM) % FIELD_SIZE;
		}

		// Таблица логарифмов (только для ненулевых элементов)
		for (int i = 0; i < MAX_DEGREE; i++) {
			b[a[i]] = i;
		}

		// Нулевой и единичный многочлены
		c = new A3.a_2(this, new int[]{0});
		d = new A3.a_2(this, new int[]{1});
	}

	/**
	 * Вычисляет обратный элемент в поле
	 *
	 * @param x элемент поля (не равный 0)
	 * @return обратный элемент такой, что x * x^(-1) = 1
	 * @throws ArithmeticException если попытка получить обратный от нуля
	 */
	public int b(int x) {
		if (x == 0) {
			throw new ArithmeticException();
		}

		// Используем таблицу для скорости
		return a[MAX_DEGREE - b[x]];
	}

	/**
	 * Вычисление x * y mod 929
	 * Использует дополнительные таблицы для O(1) операций
	 *
	 * @param x элемент поля (0..928)
	 * @param y элемент поля (0..928)
	 * @return элемент поля (0..928)
	 */
	public int c(int x, int y) {
		if (x == 0 || y == 0) {
			return 0;
		}

		// x * y = PRIM^(log_PRIM(x) + log_PRIM(y)) mod 929
		return a[(b[x] + b[y]) % MAX_DEGREE];
	}

	/**
	 * Вычисление ( x + y ) mod 929
	 * Использует модульную арифметику для поля
	 *
	 * @param x элемент поля (0..928)
	 * @param y элемент поля (0..928)
	 * @return элемент поля (0..928)
	 */
	public int a(int x, int y) {
		// Inputs are expected in 0..928, so the sum stays below 1858 and a single mod suffices.
		return (x + y) % FIELD_SIZE;
	}
}
