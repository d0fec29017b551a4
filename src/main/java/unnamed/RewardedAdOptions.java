package unnamed;

/** Options for a rewarded ad load. */
public final class RewardedAdOptions {
}
