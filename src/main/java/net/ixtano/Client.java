/*
 * Sends JSON requests to the items resource under a base URL given at construction, through one
 * shared HttpClient. The write methods return the HTTP status. The read methods print the body or
 * the status code. All five public methods go through send, which appends either nothing or "/id"
 * to the items URL, sets a JSON content type, and attaches a body only when json is non-null.
 */
package net.ixtano;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

public class Client {

    private final HttpClient http = HttpClient.newHttpClient();
    private final String items;

    public Client(String path) {
        items = path + "/items";
    }

    public int postItem(String json) throws Exception {
        return send("POST", "", json).statusCode();
    }

    public int putItem(int id, String json) throws Exception {
        return send("PUT", "/" + id, json).statusCode();
    }

    public int deleteItem(int id) throws Exception {
        return send("DELETE", "/" + id, null).statusCode();
    }

    public void getItems() throws Exception {
        print(send("GET", "", null));
    }

    public void getItem(int id) throws Exception {
        print(send("GET", "/" + id, null));
    }

    private HttpResponse<String> send(String method, String item, String json) throws Exception {
        // GET and DELETE pass null, so they go out with an empty body.
        HttpRequest.BodyPublisher body = json == null
                ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json);
        HttpRequest request = HttpRequest.newBuilder(URI.create(items + item))
                .header("Content-Type", "application/json").method(method, body).build();
        // Blocks until the whole response is read as a string; network or interrupt failures
        // propagate to the caller.
        return http.send(request, HttpResponse.BodyHandlers.ofString());
    }

    // Delegator prints nothing after a read, so the body, or the code when it failed, is printed here
    private void print(HttpResponse<String> response) {
        // Only 200 counts as success here, so a 201 or 404 prints the code instead of the body.
        if (response.statusCode() == 200) {
            System.out.println(response.body());
        } else {
            System.out.println("Command executed with response code " + response.statusCode());
        }
    }
}
