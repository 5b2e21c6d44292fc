/**
 * A key of the luge track: the curve's offset (-100..100) at a time on the track.
 */
public final class Keyframe {
    public int offsetX;
    public int time;

    public Keyframe(int offsetX, int time) {
        this.offsetX = offsetX;
        this.time = time;
    }

    /**
     * Catmull-Rom curve through k1 and k2, with k0 and k3 as the neighbours that shape it; t is the
     * percent from k1 (0) to k2 (100). The time is linear between k1 and k2, so t 0 gives k1 exactly.
     */
    public static Keyframe interpolate(Keyframe k0, Keyframe k1, Keyframe k2, Keyframe k3, int t) {
        int t2 = t * t;
        int t3 = t2 * t;
        // Catmull-Rom with t in percent: every term is scaled by 100^3 and divided at the end.
        long offset = (long) 2 * k1.offsetX * 1000000
                + (long) (k2.offsetX - k0.offsetX) * t * 10000
                + (long) (2 * k0.offsetX - 5 * k1.offsetX + 4 * k2.offsetX - k3.offsetX) * t2 * 100
                + (long) (3 * k1.offsetX - k0.offsetX - 3 * k2.offsetX + k3.offsetX) * t3;
        return new Keyframe((int) (offset / 2000000), k1.time + (int) ((long) (k2.time - k1.time) * t / 100));
    }
}
