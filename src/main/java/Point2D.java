/**
 * Mutable integer grid point with Manhattan distance and an eight-way direction code between two
 * coordinate pairs.
 */
final class Point2D
{

    /**
     * The no-argument constructor starts at (-1, -1), not at the origin.
     */
    Point2D()
    {
        x = -1;
        y = -1;
    }

    Point2D(int i, int j)
    {
        x = i;
        y = j;
    }

    Point2D(Point2D gridpoint)
    {
        x = gridpoint.x;
        y = gridpoint.y;
    }

    /**
     * Manhattan distance is the sum of the axis differences: (1, 2) to (4, 0) gives 3 + 2 = 5.
     */
    final int distance(int i, int j)
    {
        int k = Math.abs(x - i);
        int l = Math.abs(y - j);
        return k + l;
    }

    final void setLocation(int i, int j)
    {
        x = i;
        y = j;
    }

    final void setLocation(Point2D gridpoint)
    {
        x = gridpoint.x;
        y = gridpoint.y;
    }

    public final String toString()
    {
        return (new StringBuffer()).append(x).append(",").append(y).toString();
    }

    /**
     * Gives the code for the step from (i, j) to (k, l): 0 for same x and larger y, 1 for both
     * larger, 2 for larger x and same y, and so on around to 7 for smaller x and larger y. Equal
     * points give -1, and (0, 0) to (3, -2) gives 3.
     */
    static byte getDirectionFrom(int i, int j, int k, int l)
    {
        byte byte0 = -1;
        if(i==k && j==l)
        	byte0 = -1;
        else if(k<i && l < j)
        	byte0 = 5;
        else if(k>i && l < j)
        	byte0 = 3;
        else if(k<i && l > j)
        	byte0 = 7;
        else if(k>i && l > j)
        	byte0 = 1;
        else if(k==i && l < j)
        	byte0 = 4;
        else if(k==i && l > j)
        	byte0 = 0;
        else if(k>i && l == j)
        	byte0 = 2;
        else if(k<i && l == j)
        	byte0 = 6;
        return byte0;
    }

    public int x;
    public int y;
}
