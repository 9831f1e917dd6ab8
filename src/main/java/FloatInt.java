/**
 * Represents a decimal number as an int mantissa m_Val times ten to the power m_E, so 15 with
 * exponent -1 means 1.5. Add, Sub, Mul and Div change this object in place. They first rescale
 * mantissas by factors of ten so the int arithmetic stays in range, dropping low digits when it
 * cannot. sqrt and distance are built from those operations, and toInteger truncates a value back
 * to a plain int.
 */
public class FloatInt {
	public int m_Val;
	public int m_E;

	public FloatInt() {
		m_Val = 0;
		m_E = 0;
	}

	public FloatInt(int val) {
		m_Val = val;
		m_E = 0;
	}

	public FloatInt(int val, int exp) {
		m_Val = val;
		m_E = exp;
	}


	/**
	 * The string must contain a decimal point, or substring throws; "12.34" gives mantissa 1234
	 * and exponent -2, one step per digit after the point.
	 */
	public FloatInt(String val) {
		m_Val = Integer.parseInt(val.substring(0, val.indexOf(".")) + "" + val.substring(val.indexOf(".") + 1, val.length()));
		m_E = -(val.length() - (val.indexOf(".") + 1));
	} 

	public FloatInt(FloatInt float1) {
		m_Val = float1.m_Val;
		m_E = float1.m_E;
	}

	public void set(FloatInt float1) {
		m_Val = float1.m_Val;
		m_E = float1.m_E;
	}

	public void set(int value) {
		m_Val = value;
		m_E = 0;
	}

	/**
	 * Fixed values in mantissa-exponent form, for example 105 with -4 is 0.0105.
	 */
	public static final FloatInt ZERO = new FloatInt(0, 0);
	public static final FloatInt ONE = new FloatInt(1, 0);
	public static final FloatInt ONE_AND_HALF = new FloatInt(15, -1);
	public static final FloatInt TWO = new FloatInt(2, 0);                  
	public static final FloatInt STEP_ENTRY = new FloatInt(10, -1);          
	public static final FloatInt STEPDIV2_ENTRY = new FloatInt(5, -1);
	public static final FloatInt GRAVITY = new FloatInt(105, -4);

	public int toInteger() {
		int tmpE = m_E;
		int tmpVal = m_Val;

		// Moves the mantissa one decimal place per step until the exponent is zero, so 15e-1
		// truncates to 1 and 3e2 gives 300.
		while (tmpE != 0) {
			if (tmpE < 0) {
				tmpVal /= 10;
				tmpE++;
			} else {
				tmpVal *= 10;
				tmpE--;
			}
		}

		return tmpVal;

	}

	public void Add(FloatInt value) {
		if (value.m_Val == 0) {
			return;
		}

		int e1 = m_E;
		int e2 = value.m_E;
		int v1 = m_Val;
		int v2 = value.m_Val;

		// Aligns exponents by growing the larger-exponent mantissa while it is below about a
		// hundredth of Integer.MAX_VALUE, otherwise shrinking the other; 1.5 plus 2 turns 2e0 into
		// 20e-1 and sums to 35e-1.
		while (e1 != e2) {
			if (e1 > e2) {
				if (Math.abs(v1) < 21474836) {
					v1 *= 10;
					e1--;
				} else {
					v2 /= 10;
					e2++;
				}
			} else {
				if (e1 < e2) {
					if (Math.abs(v2) < 21474836) {
						v2 *= 10;
						e2--;
					} else {
						v1 /= 10;
						e1++;
					}
				}
			}
		}

		// If the sum would overflow, both sides lose one digit; if it still overflows, the result
		// is set to zero.
		if ((v1 > 0 && v2 > Integer.MAX_VALUE - v1) || (v1 < 0 && v2 < Integer.MIN_VALUE - v1)) {
			v1 /= 10;
			e1++;
			v2 /= 10;
			e2++;

		}

		if (v1 > 0 && v2 > Integer.MAX_VALUE - v1) {
			m_Val = 0;
			m_E = 0;
			return;
		}

		if (v1 < 0 && v2 < Integer.MIN_VALUE - v1) {
			m_Val = 0;
			m_E = 0;
			return;
		}

		m_Val = v1 + v2;
		m_E = e1;
	}

	public void Sub(FloatInt value) {
		if (value.m_Val == 0) {
			return;
		}

		Add(new FloatInt(-value.m_Val, value.m_E));
	}

	public void Mul(FloatInt value) {
		if (value.m_Val == 1 && value.m_E == 0) {
			return;
		}

		if (value.m_Val == 0 || m_Val == 0) {
			m_Val = 0;
			m_E = 0;
			return;
		}
		// Divides the larger-magnitude factor by ten until the product fits in an int; this can
		// change the argument's own fields.
		while (true) {
			if (Math.abs(value.m_Val) > Math.abs(m_Val)) {
				if (Integer.MAX_VALUE / Math.abs(m_Val) < Math.abs(value.m_Val)) {
					value.m_Val /= 10;
					value.m_E++;

				} else {
					break;
				}
			} else {
				if (Integer.MAX_VALUE / Math.abs(value.m_Val) < Math.abs(m_Val)) {
					m_Val /= 10;
					m_E++;

				} else {
					break;
				}

			}
		}

		int e = m_E + value.m_E;
		int v = m_Val * value.m_Val;

		m_Val = v;
		m_E = e;
	}

	public void Div(FloatInt value) {
		if (value.m_Val == 1 && value.m_E == 0) {
			return;
		}

		int val;
		int e1 = m_E;
		int e2 = value.m_E;
		int v1 = m_Val;

		if (v1 == 0) {
			m_Val = 0;
			m_E = 0;
			return;
		}

		int v2 = value.m_Val;

		if (v2 == 0) {
			m_Val = 0;
			m_E = 0;
			return;
		}

		// Long division: each pass multiplies the remainder by ten and appends one quotient digit,
		// stopping at a zero remainder or before overflow; 1 divided by 4 yields 25e-2.
		val = (v1 / v2);
		v1 %= v2;
		while ((v1 != 0) && (Math.abs(val) <= 214748364)) {
			if (Math.abs(v1) > 214748364) {
				v2  /= 10;
				e2++;
			} else {
				v1 *= 10;
				e1--;
			}
			val *= 10;
			val += (v1 / v2);
			v1 %= v2;
		}

		FloatInt f = new FloatInt(val, e1 - e2);
		f.RemoveZero();
		m_Val = f.m_Val;
		m_E = f.m_E;
	}

	public void RemoveZero() {
		if (m_Val == 0) {
			return;
		}

		// Strips trailing zeros, so 2500e-4 becomes 25e-2; the zero check above prevents an
		// endless loop, since 0 % 10 is 0.
		while ((m_Val % 10) == 0) {
			m_Val /= 10;
			m_E++;
		}
	}

	public boolean Great(FloatInt x) {
		int e1 = m_E;
		int e2 = x.m_E;
		int v1 = m_Val;
		int v2 = x.m_Val;

		// Uses the same exponent alignment as Add, then compares mantissas.
		while (e1 != e2) {
			if (e1 > e2) {
				if (Math.abs(v1) < 21474836) {
					v1 *= 10;
					e1--;
				} else {
					v2 /= 10;
					e2++;
				}
			} else {
				if (e1 < e2) {
					if (Math.abs(v2) < 21474836) {
						v2 *= 10;
						e2--;
					} else {
						v1 /= 10;
						e1++;
					}
				}
			}
		}

		return (v1 > v2);
	}

	public boolean Less(FloatInt x) {
		int e1 = m_E;
		int e2 = x.m_E;
		int v1 = m_Val;
		int v2 = x.m_Val;

		while (e1 != e2) {
			if (e1 > e2) {
				if (Math.abs(v1) < 21474836) {
					v1 *= 10;
					e1--;
				} else {
					v2 /= 10;
					e2++;
				}
			} else {
				if (e1 < e2) {
					if (Math.abs(v2) < 21474836) {
						v2 *= 10;
						e2--;
					} else {
						v1 /= 10;
						e1++;
					}
				}
			}
		}

		return (v1 < v2);
	}

	public void sqrt(FloatInt x) {
		int  i, sp = 0;
		FloatInt a, b, tmp;
		boolean inv = false;

		if (x.m_Val == 0) {
			m_Val = 0;
			m_E = 0;
			return;
		}

		if ((x.m_Val == 1) && (x.m_E == 0)) {
			m_Val = 1;
			m_E = 0;
			return;
		}

		// Values below one are inverted here and the root is inverted back at the end; x itself is
		// overwritten.
		if (x.Less(new FloatInt(1))) {
			tmp = new FloatInt(1);
			tmp.Div(x);
			x.set(tmp);
			inv = true;
		}

		// Each division by 16 is undone below by one multiplication by 4, the square root of 16.
		while (x.Great(new FloatInt(16))) {
			sp++;
			x.Div(new FloatInt(16, 0));
		}

		a = new FloatInt(2);

		// Three Heron steps, a = (a + x/a) / 2, from a start of 2; for x = 4 the estimate stays at
		// 2.
		for (i = 3; i > 0; i--) {
			b = new FloatInt(x);
			b.Div(a);
			a.Add(b);
			a.Mul(new FloatInt(5, -1));
		}

		while (sp > 0) {
			sp--;
			a.Mul(new FloatInt(4));
		}

		if (inv) {
			tmp = new FloatInt(1);
			tmp.Div(a);
			a.set(tmp);
		}

		m_Val = a.m_Val;
		m_E = a.m_E;
		return;
	}   

	public static final int sqrt2(int value) {
		int sqrt = 0;
		int k, tmp;
		// Digit-by-digit binary root with k over even powers of two from 2^20 down; 16 returns 4.
		for (k = 1 << 20; k != 0; k >>= 2) {
			tmp = sqrt + k;
			sqrt >>= 1;
			if (tmp <= value) {
				value -= tmp;
				sqrt += k;
			}
		}

		return sqrt;
	}

	int distx1, disty1, distx2, disty2, p1, p2, p3, p4, p5, p6;
	/**
	 * Overwrites x1 and y1 with the differences, saves intermediate integers in the fields above,
	 * and returns the truncated Euclidean distance.
	 */
	int distance(FloatInt x1, FloatInt y1, FloatInt x2, FloatInt y2) {

		distx1 = x1.toInteger();
		disty1 = y1.toInteger();
		distx2 = x2.toInteger();
		disty2 = y2.toInteger();

		x1.Sub(x2);
		p1 = x1.toInteger();

		x1.Mul(x1);
		p2 = x1.toInteger();

		y1.Sub(y2);
		p3 = y1.toInteger();

		y1.Mul(y1);
		p4 = y1.toInteger();

		x1.Add(y1);
		p5 = x1.toInteger();

		x1.sqrt(x1);
		p6 = x1.toInteger();

		return x1.toInteger();
	}
}
