/**
 * Fixed-width decimal arithmetic in which each value is mantissa × 10^exponent held in two ints.
 * add, subtract, multiply and divide overwrite the receiver with the result instead of returning a
 * new object. Before mantissas are combined, they are brought to a shared exponent or scaled down
 * by tens so the int result does not overflow, which gives up low digits to gain range. calcRoot
 * chains these operations to turn two coordinate pairs into a truncated integer Euclidean
 * distance, using Newton steps on the sum of squares.
 */
public final class Decimal
{
    public static final Decimal ZERO = new Decimal(0, 0);

    static
    {
        new Decimal(1, 0);
    }

    public static final Decimal ONE_POINT_FIVE = new Decimal(15, -1);
    public static final Decimal TWO = new Decimal(2, 0);
    public static final Decimal ONE_POINT_ZERO = new Decimal(10, -1);
    public static final Decimal ONE_HALF = new Decimal(5, -1);
    public static final Decimal SMALL = new Decimal(105, -4);
    /**
     * Together with exponent this gives the value mantissa × 10^exponent; for example,
     * ONE_POINT_FIVE is 15 × 10^-1.
     */
    public int mantissa;
    public int exponent;

    public Decimal()
    {
        mantissa = 0;
        exponent = 0;
    }

    public Decimal(int i)
    {
        mantissa = i;
        exponent = 0;
    }

    public Decimal(int i, int j)
    {
        mantissa = i;
        exponent = j;
    }

    public Decimal(String s)
    {
        // s must contain a '.': the digits before and after the first dot are joined and parsed,
        // so "12.34" gives mantissa 1234; without a dot, indexOf returns -1 and substring throws.
        mantissa = Integer.parseInt((new StringBuffer()).append(s.substring(0, s.indexOf("."))).append(s.substring(s.indexOf(".") + 1, s.length())).toString());
        // The exponent is minus the number of characters after the dot: "12.34" gives -(5 - 3) =
        // -2, and "7." gives 0.
        exponent = -(s.length() - (s.indexOf(".") + 1));
    }

    public Decimal(Decimal decimal)
    {
        mantissa = decimal.mantissa;
        exponent = decimal.exponent;
    }

    public final void set(Decimal decimal)
    {
        mantissa = decimal.mantissa;
        exponent = decimal.exponent;
    }

    public final void setInt(int i)
    {
        mantissa = i;
        exponent = 0;
    }

    public final int toInteger()
    {
        int i = exponent;
        int j = mantissa;
        // Moves the exponent to zero one power of ten at a time; negative exponents divide, so the
        // fraction is truncated toward zero, and (-15, -1) gives -1.
        for(; i != 0;)
            if(i < 0)
            {
                j /= 10;
                i++;
            } else
            {
                j *= 10;
                i--;
            }

        return j;
    }

    public final void add(Decimal decimal)
    {
        // A zero addend leaves the receiver unchanged, including its exponent.
        if(decimal.mantissa == 0)
            return;
        int i = exponent;
        int j = decimal.exponent;
        int k = mantissa;
        int l = decimal.mantissa;
        // bring both values to the same exponent
        for(; i != j;)
            if(i > j)
            {
                // Multiplying the mantissa that has the larger exponent by 10 loses nothing, so it
                // is preferred while its magnitude is below 0x147ae14, which keeps the product
                // inside int range; otherwise the other mantissa drops a digit. For example, 1.5 +
                // 2 turns 2 into 20 × 10^-1 and sums to 35 × 10^-1.
                if(Math.abs(k) < 0x147ae14)
                {
                    k *= 10;
                    i--;
                } else
                {
                    l /= 10;
                    j++;
                }
            } else
            if(i < j)
                if(Math.abs(l) < 0x147ae14)
                {
                    l *= 10;
                    j--;
                } else
                {
                    k /= 10;
                    i++;
                }

        // If k + l would pass Integer.MAX_VALUE or go below Integer.MIN_VALUE, both mantissas lose
        // one digit and the shared exponent rises by one.
        if(    ((k > 0) && (l > 0x7fffffff - k))
        	|| ((k < 0) && (l < (0x80000000 - k)))
        )
        {
            k /= 10;
            i++;
            l /= 10;
        }
        // If the sum still overflows after that single rescale, the result becomes zero.
        if(    ((k > 0) && (l > 0x7fffffff - k))
        	|| ((k < 0) && (l < (0x80000000 - k)))
        )
        {
            mantissa = 0;
            exponent = 0;
            return;
        }
        if(    ((k < 0) && (l < (0x80000000 - k)))
        	|| ((k > 0) && (l > 0x7fffffff - k))
        )
        {
            mantissa = 0;
            exponent = 0;
            return;
        }
        mantissa = k + l;
        exponent = i;
    }

    public final void subtract(Decimal decimal)
    {
        if(decimal.mantissa == 0)
            return;
        add(new Decimal(-decimal.mantissa, decimal.exponent));
    }

    public final void multiply(Decimal decimal)
    {
    	// Only the exact encoding 1 × 10^0 returns early; other encodings of one, such as
    	// ONE_POINT_ZERO, take the full path.
    	if(decimal.mantissa ==1 && decimal.exponent==0)
        	return;

    	if(decimal.mantissa ==0 || mantissa ==0 )
        {
        	mantissa = 0;
        	exponent = 0;
            return;
        }
    	
        // While the product of the magnitudes would exceed Integer.MAX_VALUE, the mantissa with
        // the larger magnitude is divided by 10 and its exponent raised. This writes into the
        // argument too, so a Decimal passed in can come back rescaled.
        for(; Math.abs(decimal.mantissa) > Math.abs(mantissa) ? 
        	            Integer.MAX_VALUE / Math.abs(mantissa) < Math.abs(decimal.mantissa) :
                        Integer.MAX_VALUE / Math.abs(decimal.mantissa) < Math.abs(mantissa);)
            if(Math.abs(decimal.mantissa) > Math.abs(mantissa))
            {
                decimal.mantissa /= 10;
                decimal.exponent++;
            } else
            {
                mantissa /= 10;
                exponent++;
            }

        // Exponents add: 15 × 10^-1 times 2 × 10^0 gives 30 × 10^-1.
        int i = exponent + decimal.exponent;
        mantissa *= decimal.mantissa;
        exponent = i;
    }

    public final void divide(Decimal decimal)
    {
    	// Dividing by exactly 1 × 10^0 leaves the receiver as it is. A zero dividend or a zero
    	// divisor sets the receiver to zero rather than throwing.
    	if(decimal.mantissa ==1 && decimal.exponent==0)
        	return;
    	
        int i = exponent;
        int j = decimal.exponent;
        int k;
        if((k = mantissa) == 0)
        {
            mantissa = 0;
            exponent = 0;
            return;
        }
        int l;
        if((l = decimal.mantissa) == 0)
        {
            mantissa = 0;
            exponent = 0;
            return;
        }
        // Long division: each pass adds k / l to i1 and keeps the remainder. It then multiplies
        // the remainder by 10 (exponent i down), or divides the divisor by 10 when the remainder
        // is large (exponent j up), and shifts i1 one digit. For 1 / 4, i1 goes 0, 20, 25 with
        // exponent -2, giving 0.25.
        int i1 = 0;
        do
        {
            i1 += k / l;
            k %= l;
            if(k == 0)
                break;
            // Stops once i1 passes 214748364, because another shift by 10 could overflow an int;
            // the quotient is then truncated.
            if(Math.abs(i1) > 214748364)
                break;
            if(Math.abs(k) > 214748364)
            {
                l /= 10;
                j++;
            } else
            {
                k *= 10;
                i--;
            }
            i1 *= 10;
        } while(true);
        Decimal decimal1 = new Decimal(i1, i - j);
        Decimal decimal2 = decimal1;
        // strip trailing zeros from the mantissa
        if(decimal2.mantissa != 0)
            for(; decimal2.mantissa % 10 == 0; decimal2.exponent++)
                decimal2.mantissa /= 10;

        mantissa = decimal2.mantissa;
        exponent = decimal2.exponent;
    }

    /**
     * Returns the integer part of sqrt((decimal - decimal2)^2 + (decimal1 - decimal3)^2).
     * Afterwards decimal holds the unrounded root and decimal1 holds its squared difference, so
     * the first two arguments lose their original values.
     */
    final int calcRoot(Decimal decimal, Decimal decimal1, Decimal decimal2, Decimal decimal3)
    {
        int j = 0;
        boolean flag = false;
        decimal.subtract(decimal2);
        decimal.multiply(decimal);
        decimal1.subtract(decimal3);
        decimal1.multiply(decimal1);
        decimal.add(decimal1);
        Decimal decimal4 = decimal;
        Decimal decimal5 = decimal;
        // A sum of squares equal to 0 or to exactly 1 × 10^0 is its own root, so the iteration is
        // skipped.
        if(decimal4.mantissa == 0 || decimal5.mantissa == 0)
        {

            decimal5.mantissa = 0;
            decimal5.exponent = 0;
        } else

        if(decimal4.mantissa == 1 && decimal5.exponent == 0)
        {
            decimal5.mantissa = 1;
            decimal5.exponent = 0;
        } else

        {
            Decimal decimal6 = new Decimal(1);
            int j1 = decimal4.exponent;
            int i2 = decimal6.exponent;
            int j2 = decimal4.mantissa;
            int k2 = decimal6.mantissa;
            // Aligns the sum and 1 to one exponent, the same way add does, to test whether the sum
            // is below 1.
            for(; j1 != i2;)
                if(j1 > i2)
                {
                    if(Math.abs(j2) < 0x147ae14)
                    {
                        j2 *= 10;
                        j1--;
                    } else
                    {
                        k2 /= 10;
                        i2++;
                    }
                } else
                if(j1 < i2)
                    if(Math.abs(k2) < 0x147ae14)
                    {
                        k2 *= 10;
                        i2--;
                    } else
                    {
                        j2 /= 10;
                        j1++;
                    }

            // Values below 1 are inverted first, so scaling and the Newton steps start from 1 or
            // more; flag makes the root inverted back at the end.
            if(j2 < k2)
            {
                Decimal decimal7 = new Decimal(1);
                decimal7.divide(decimal4);
                decimal4.set(decimal7);
                flag = true;
            }
            // scale down by 16 while the value is greater than 16
            while(true)
            {
                Decimal decimal8 = new Decimal(16);
                int j3 = decimal4.exponent;
                int k3 = decimal8.exponent;
                int l3 = decimal4.mantissa;
                int m3 = decimal8.mantissa;
                for(; j3 != k3;)
                    if(j3 > k3)
                    {
                        if(Math.abs(l3) < 0x147ae14)
                        {
                            l3 *= 10;
                            j3--;
                        } else
                        {
                            m3 /= 10;
                            k3++;
                        }
                    } else
                    if(j3 < k3)
                        if(Math.abs(m3) < 0x147ae14)
                        {
                            m3 *= 10;
                            k3--;
                        } else
                        {
                            l3 /= 10;
                            j3++;
                        }

                if(l3 <= m3)
                    break;
                // Each division by 16 divides the root by 4, so j counts how many times the result
                // is later multiplied by 4; 25 becomes 1.5625 with j = 1.
                j++;
                decimal4.divide(new Decimal(16, 0));
            }

            // Three Newton steps x = (x + v / x) / 2 starting at x = 2 give an approximation. For
            // v = 1.5625, x goes 2, about 1.39, about 1.26, about 1.25.
            int k = 3;
            Decimal decimal9 = new Decimal(2);
            for(; k > 0; k--)
            {
                Decimal decimal10 = new Decimal(decimal4);
                decimal10.divide(decimal9);
                decimal9.add(decimal10);
                decimal9.multiply(new Decimal(5, -1));
            }

            while(j > 0) 
            {
                j--;
                // Undoes the scaling: for (3, 4) against (0, 0), the sum 25 gives about 1.25 × 4,
                // roughly 5, which toInteger truncates toward zero.
                decimal9.multiply(new Decimal(4));
            }
            if(flag == true)
            {
                Decimal decimal11 = new Decimal(1);
                decimal11.divide(decimal9);
                decimal9.set(decimal11);
            }
            decimal5.mantissa = decimal9.mantissa;
            decimal5.exponent = decimal9.exponent;
        }
        // decimal and decimal5 are the same object, so this reads the root that was just stored.
        return decimal.toInteger();
    }
}
