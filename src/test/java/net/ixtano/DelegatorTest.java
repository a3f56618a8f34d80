/*
 * Runs Delegator, and Main with no commands, end to end against a Node stub server started fresh
 * for every test on port 18080. run swaps in typed stdin and captures stdout and stderr, and each
 * test asserts on that captured text. The stub's first output line is used as the ready signal
 * before any request is sent. The ids used in the inputs (1 to hit, 9 to miss) assume each test
 * starts from an empty server.
 */
package net.ixtano;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Scanner;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DelegatorTest {

    private static final String PORT = "18080";
    private Process server;

    @BeforeEach
    void startServer() throws Exception {
        server = new ProcessBuilder("node", "stubs/server.js", PORT).start();
        // Blocks until the stub prints a line, so the first request cannot race the server's
        // startup.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
    }

    @AfterEach
    void stopServer() throws Exception {
        server.destroy();
        // Waiting for exit frees the port before the next test starts its own server.
        server.waitFor();
    }

    // Types the input, runs the commands as Main does (or Main itself when none) and returns all printed
    private String run(String input, String... commands) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Stdin must be replaced before the Scanner is built, so that the Scanner reads the typed
        // input.
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        System.setOut(new PrintStream(printed));
        // This runs after setOut, so System.out is already the capture stream and error messages
        // are captured too.
        System.setErr(System.out);
        try {
            if (commands.length == 0) {
                Main.main(new String[0]);
            } else {
                // One Scanner serves every command, so the input lines are consumed in order
                // across commands.
                Delegator delegator = new Delegator("http://localhost:" + PORT + "/shop-1.0-SNAPSHOT/api",
                        new Scanner(System.in));
                for (String command : commands) {
                    delegator.executeCommand(command);
                }
            }
        } finally {
            // Restoring in finally keeps a thrown exception from leaving later tests with
            // redirected streams.
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString();
    }

    @Test
    void startGreetsAndEndsOnExit() {
        String printed = run("hello\nEXIT\n");
        assertTrue(printed.contains("Hello! What do you want to do?"));
        assertTrue(printed.contains("Unknown command, please repeat"));
    }

    @Test
    void insertThenReadOne() {
        // The typed name Mug "Big" and the description C:\cups must come back JSON-escaped, as \"
        // and \\. Then "O" with "1" reads item 1.
        String printed = run("Mug \"Big\"\nC:\\cups\n7\nO\n1\n", "insert", "read");
        assertTrue(printed.contains("\"name\": \"Mug \\\"Big\\\"\""));
        assertTrue(printed.contains("\"description\": \"C:\\\\cups\""));
        assertTrue(printed.contains("\"price\": 7"));
    }

    @Test
    void readAllAndMissingOne() {
        // "A" reads every item. "O" with "9" asks for an id that does not exist and expects 404.
        String printed = run("Pen\nBlue\n2.5\nMug\nWhite\n7\nA\nO\n9\n", "insert", "insert", "read", "read");
        assertTrue(printed.contains("\"name\": \"Pen\"") && printed.contains("\"name\": \"Mug\""));
        assertTrue(printed.contains("response code 404"));
    }

    @Test
    void deleteRemovesItem() {
        // Deleting id 1 twice should give 200 and then 404.
        String printed = run("Pen\nBlue\n2.5\n1\n1\n", "insert", "delete", "delete");
        assertTrue(printed.contains("response code 200") && printed.contains("response code 404"));
    }

    @Test
    void updateChangesItem() {
        String printed = run("Pen\nBlue\n2.5\n1\nPencil\nGrey\n1.5\nO\n1\n9\nCup\nRed\n3\n",
                "insert", "update", "read", "update");
        assertTrue(printed.contains("\"name\": \"Pencil\"") && printed.contains("\"price\": 1.5"));
        assertTrue(printed.contains("response code 404"));
    }

    @Test
    void nonNumberIsDroppedBeforeNextCommand() {
        // "abc" fails delete's number parse. The line must still be consumed, so that "Cup"
        // becomes the inserted name.
        String printed = run("abc\nCup\nRed\n3\nA\n", "delete", "insert", "read");
        assertTrue(printed.contains("Error in executing delete command"));
        assertTrue(printed.contains("\"name\": \"Cup\",\n    \"description\": \"Red\""));
    }
}
