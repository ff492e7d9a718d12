package pack.google.play.game;

/**
 * The Google+ app-activity (moment) types this game may write, handed to Plus.PlusOptions when
 * the GoogleApiClient is built.
 */
public class MomentUtil {
	public static final String[] ACTIONS = {
		"http://schemas.google.com/AddActivity",
		"http://schemas.google.com/BuyActivity",
		"http://schemas.google.com/CheckInActivity",
		"http://schemas.google.com/CommentActivity",
		"http://schemas.google.com/CreateActivity",
		"http://schemas.google.com/DiscoverActivity",
		"http://schemas.google.com/ListenActivity",
		"http://schemas.google.com/ReserveActivity",
		"http://schemas.google.com/ReviewActivity",
	};
}
