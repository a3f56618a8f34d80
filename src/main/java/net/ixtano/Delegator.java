/*
 * Turns console commands into calls on a Client built from the given base path, prompting through
 * the shared Scanner for an ID, item fields or both. Insert and update build a JSON object from
 * the prompted fields, and delete, insert and update print the integer code the client returns.
 * Every handler catches its own exceptions and prints them to standard error, so one failed
 * command never ends the caller's loop.
 */
package net.ixtano;

import java.util.InputMismatchException;
import java.util.Scanner;

public class Delegator {

    private final Client client;
    private final Scanner sc;

    public Delegator(String path, Scanner sc) {
        client = new Client(path);
        this.sc = sc;
    }

    /**
     * Matching is exact and case-sensitive, so "Insert" falls to the default branch.
     */
    public void executeCommand(String command) {
        switch (command) {
            case "delete" -> delegateDelete();
            case "insert" -> delegateInsert();
            case "read" -> delegateRead();
            case "update" -> delegateUpdate();
            default -> System.err.println("Unknown command, please repeat");
        }
    }

    private void delegateDelete() {
        try {
            System.out.print("ID of the item you want to delete: ");
            // A non-integer makes nextInt throw; the catch below reports it and drops the rejected line.
            int id = sc.nextInt();
            // Consumes the rest of the ID line; otherwise the next nextLine call would return that
            // leftover as an empty answer.
            sc.nextLine();
            int response = client.deleteItem(id);
            System.out.println("Command executed with response code " + response);
        } catch (Exception e) {
            if (e instanceof InputMismatchException) sc.nextLine();
            System.err.println("Error in executing delete command: " + e.getMessage());
        }
    }

    private void delegateInsert() {
        try {
            int response = client.postItem(askItem());
            System.out.println("Command executed with response code " + response);
        } catch (Exception e) {
            if (e instanceof InputMismatchException) sc.nextLine();
            System.err.println("Error in executing insert command: " + e.getMessage());
        }
    }

    // Asks for the item that insert and update send
    private String askItem() {
        System.out.print("Name: ");
        // Only the name is stripped; the description keeps any surrounding spaces.
        String name = sc.nextLine().strip();
        System.out.print("Description: ");
        String description = sc.nextLine();
        System.out.print("Price: ");
        // A non-number here throws InputMismatchException, which both insert and update catch
        // before dropping the rejected line.
        float price = sc.nextFloat();
        sc.nextLine();
        return makeJson(name, description, price);
    }

    /**
     * The price goes in through %s unquoted, so 2.5 appears as the bare number 2.5.
     */
    private String makeJson(String name, String desc, float price) {
        return """
                {
                  "name": "%s",
                  "description": "%s",
                  "price": %s
                }
                """.formatted(escapeJson(name), escapeJson(desc), price);
    }

    // Escapes backslashes and quotes so user text stays inside the JSON string
    private String escapeJson(String value) {
        // Backslashes must be doubled first: for a"b the result is a\"b, while escaping quotes
        // first would give a\\"b and end the string early.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private void delegateRead() {
        try {
            System.out.print("Read All or One? (A/O): ");
            String input = sc.nextLine();
            // Any answer other than A or a, including an empty line, goes on to ask for a single
            // ID.
            if (input.equalsIgnoreCase("A")) {
                client.getItems();
                return;
            }
            System.out.print("Enter ID: ");
            int id = sc.nextInt();
            sc.nextLine();
            client.getItem(id);
        } catch (Exception e) {
            if (e instanceof InputMismatchException) sc.nextLine();
            System.err.println("Error in executing read command: " + e.getMessage());
        }
    }

    private void delegateUpdate() {
        try {
            System.out.print("ID of the item you want to update: ");
            int id = sc.nextInt();
            sc.nextLine();
            int response = client.putItem(id, askItem());
            System.out.println("Command executed with response code " + response);
        } catch (Exception e) {
            if (e instanceof InputMismatchException) sc.nextLine();
            System.err.println("Error in executing update command: " + e.getMessage());
        }
    }
}
