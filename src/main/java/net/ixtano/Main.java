/*
 * Runs a console loop that reads one line per command and passes each stripped line to a Delegator
 * sharing the same Scanner and fixed service path. It stops on "exit" in any letter case or when
 * input runs out.
 */
package net.ixtano;

import java.util.Scanner;

public class Main {

    public static void main(String[] args) {
        String path = "http://localhost:8080/shop-1.0-SNAPSHOT/api";
        Scanner sc = new Scanner(System.in);
        Delegator delegator = new Delegator(path, sc);
        System.out.println("""
                Hello! What do you want to do? allowed actions are\s
                Insert, update, delete and read""");
        while (sc.hasNext()){
            String response = sc.nextLine().strip();
            if (response.equalsIgnoreCase("exit")) return;
            delegator.executeCommand(response);
        }
        sc.close();
    }
}
