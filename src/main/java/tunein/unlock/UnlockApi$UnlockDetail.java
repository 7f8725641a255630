package tunein.unlock;

/**
 * One unlock reply entry: the unlock state it grants.
 */
public class UnlockApi$UnlockDetail extends UnlockApi$UnlockInfo {
}
