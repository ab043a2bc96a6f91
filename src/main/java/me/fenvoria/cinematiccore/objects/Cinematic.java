package me.fenvoria.cinematiccore.objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A recorded camera path. A multi-point cinematic is recorded in segments (point → frames) whose
 * frames are merged, in point order, into the path. Viewers and the playback cache are not saved.
 */
@Getter
// Gson builds loaded cinematics through this constructor, so the transient fields exist too.
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class Cinematic {

    private String name;
    private final List<Frame> frames = new ArrayList<>();
    /**
     * Keyed by point number; the TreeMap keeps points in ascending order.
     */
    private final Map<Integer, List<Frame>> segments = new TreeMap<>();

    /** Names of the players watching it now, one entry per running playback. */
    private final transient List<String> viewers = new ArrayList<>();

    /** Interpolated frames for playback, rebuilt after each recording and load. */
    @Setter
    private transient List<Frame> cachedFrames;

    public Cinematic(String name) {
        this.name = name;
    }

    /** The cache once built; before that, the frames themselves. */
    public List<Frame> getPlaybackFrames() {
        // Before the cache is set this is the frames list itself, so changing it changes the path.
        return cachedFrames != null ? cachedFrames : frames;
    }

    public boolean isEmpty() {
        return frames.isEmpty();
    }

    public boolean isMultiPoint() {
        // A single segment does not count as multi-point.
        return segments.size() > 1;
    }

    public boolean hasSegment(int point) {
        return segments.containsKey(point);
    }

    public List<Frame> getOrCreateSegment(int point) {
        // The returned list is the stored one, so frames added to it belong to that point.
        return segments.computeIfAbsent(point, p -> new ArrayList<>());
    }

    /** The path becomes every segment's frames, in ascending point order. */
    public void mergeSegments() {
        frames.clear();
        // Replaces the path rather than appending to it. The copy sorts by point whatever map the
        // field holds after loading. cachedFrames is left as it was.
        new TreeMap<>(segments).values().forEach(frames::addAll);
    }
}
