/*
 * Declares one operation that fetches a named file and returns whether the request was made.
 */
package elnolin.client.service;

public interface IDownloadFileClientService {

    boolean downloadFile(String fileFullName);

}
