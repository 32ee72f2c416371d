package pub.requestFee;

public class PositionEntity {
	public double latitue;
	public double longitude;
}
