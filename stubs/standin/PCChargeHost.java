package standin;

public class PCChargeHost {
	static void start() {
	}
}
