/**
 * Integer grid position; (-1, -1) is the default meaning no position set.
 */
final class GridPoint
{

    GridPoint()
    {
        posX = -1;
        posY = -1;
    }

    GridPoint(int i, int j)
    {
        posX = i;
        posY = j;
    }

    GridPoint(GridPoint gridpoint)
    {
        posX = gridpoint.posX;
        posY = gridpoint.posY;
    }

    /**
     * Manhattan distance: from (1,2) to (4,0) gives 3 + 2 = 5.
     */
    final int distanceTo(int i, int j)
    {
        int k = Math.abs(posX - i);
        int l = Math.abs(posY - j);
        return k + l;
    }

    final void setPosition(int i, int j)
    {
        posX = i;
        posY = j;
    }

    final void copyFrom(GridPoint gridpoint)
    {
        posX = gridpoint.posX;
        posY = gridpoint.posY;
    }

    public final String toString()
    {
        return (new StringBuffer()).append(posX).append(",").append(posY).toString();
    }

    /**
     * Direction from (i,j) to (k,l) in eight steps; 0 is straight down (larger y), rising
     * clockwise through 2 = right, 4 = up, 6 = left; same point gives -1.
     */
    static byte directionTo(int i, int j, int k, int l)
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

    public int posX;
    public int posY;
}
