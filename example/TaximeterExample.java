/*
 * Reads a tariff from the JSON file named by the first argument and a track from the file named by
 * the second, runs one TaximeterAPIImpl calculation over them and prints the totals. Both paths
 * must be given, and each non-blank track line, trimmed, becomes one fix.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import ru.caltafen.drivertaxi.taximeter.TaximeterLocation;
import ru.caltafen.drivertaxi.taximeter.TaximeterLocationString;
import ru.caltafen.drivertaxi.taximeter.api.TaximeterAPIImpl;
import ru.caltafen.drivertaxi.taximeter.api.TaximeterAPIResult;
import ru.caltafen.drivertaxi.taximeter.api.TaximeterRequest;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.TaximeterParamsImpl;

/**
 * One-shot trip calculation: the tariff JSON file and the track file (one
 * "lat, lon, timeInMs, provider, error" fix a line) are the arguments.
 */
public class TaximeterExample {
    public static void main(String[] args) throws Exception {
        TaximeterParamsImpl taximeterParams = new TaximeterParamsImpl(Files.readString(Path.of(args[0])));
        List<TaximeterLocation> locations = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of(args[1]))) {
            // Blank lines are skipped and the rest trimmed, so empty or trailing lines never reach
            // the fix parser, which throws on a line with too few fields.
            if (!line.isBlank()) {
                locations.add(new TaximeterLocationString(line.trim()));
            }
        }

        // A fixed 10 000 ms between passes; without setConstantInterval the steps are random, 10
        // to 30 s, as OneShotTest shows.
        TaximeterAPIResult result = new TaximeterAPIImpl(new TaximeterRequest.Builder(taximeterParams)
                .setLocations(locations)
                .setConstantInterval(10000)
                .build()).calculate();

        System.out.println("cost: " + result.getCost());
        System.out.println("distance, m: " + result.getDistance());
        System.out.println("time, min: " + result.getTimeInMin());
        System.out.println("wait time, ms: " + result.getWaitTimeInMS());
        System.out.println("idle wait time, ms: " + result.getIdleWaitTimeInMS());
        System.out.println("intervals: " + result.getIntervalsList().size());
    }
}
