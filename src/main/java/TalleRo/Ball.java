package TalleRo;

/**
 * A ball of a given radius, the neighbourhood used by a RelationM
 */
public class Ball {
    private double radius;

    public Ball(double _radius){
        radius=_radius;
    }

    public double getRadius(){
        return radius;
    }
}
