package pos.sync;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.ui2.Logger2;

import app.net.HttpClient;
import util.ThreadUtils;

import app.core.AppInfo;
import app.pos.TerminalSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

public class ResourceSync {
	private final static  Map<String, Map<String, String>> endpoints = createEndpointMap();
	
	private TerminalSession settings;
	private String baseUrl; 
	/**
	 * Constructor para recibir los ajustes de conexión
	 * desde la clase que lo invoca
	 * 
	 * @param settings
	 */
	public ResourceSync(TerminalSession settings) {
		this.settings = settings;
		this.baseUrl = "http://"+settings.config.host+":4866";
	}
	
	/**
	 * Metodo para descargar imagenes de la nube
	 * 
	 * @param callback IntCallback con la ejecucion de la descarga
	 * @param directoryPath Path del directorio donde se descomprimen las imagenes 
	 * 
	 * @return UploadResult con el resultado de la descarga
	 */
	private UploadResult downloadAndUnzip(IntCallback callback, String directoryPath, String typeImage) {
	    UploadResult result = new UploadResult();
	    OkHttpClient client = new OkHttpClient();
	    String zipFilePath = directoryPath + "/resources.zip";
	    String endpoint_get = endpoints.get(typeImage).get("endpoint_get");
	    String plural = endpoints.get(typeImage).get("plural");
	    
	    boolean genZip = false;

	    while (!genZip) {
	        try {
	            Request request = new Request.Builder()
	                .url(baseUrl+endpoint_get)
	                .build();

	            Response response = client.newCall(request).execute();

	            if (!response.isSuccessful()) {
	                result.setMessage(String.format("Error al descargar las %s\n", plural) + response.message());
	                return result;
	            }

	            if (response.body().contentType().equals(MediaType.parse("text/plain"))) {
	                String responseBody = response.body().string();
	                if ("#ZIP_IN_PROGRESS#".equals(responseBody)) {
	                    ThreadUtils.sleep(1000L);
	                    continue;
	                } else if ("#ZIP_CREATE_START#".equals(responseBody)) {
	                    ThreadUtils.sleep(1000L);
	                    continue;
	                }
	            }

	            InputStream inputStream = response.body().byteStream();
	            FileOutputStream outputStream = new FileOutputStream(zipFilePath);

	            // Obtener el tamaño total del archivo desde el encabezado
	            int totalSize = 0;
	            try {
	                totalSize = Integer.parseInt(response.header("Content-Length"));
	            } catch (Exception ignore) {}

	            // Notificar progreso inicial si el callback no es nulo
	            if (callback != null) {
	                int percentage = totalSize > 0 ? (int) (0 * 1.0 / totalSize * 100) : 0;
	                callback.onResult(0, totalSize, percentage);
	            }

	            byte[] buffer = new byte[1024];
	            int bytesRead;
	            int totalRead = 0;

	            while ((bytesRead = inputStream.read(buffer)) > 0) {
	                outputStream.write(buffer, 0, bytesRead);
	                totalRead += bytesRead;

	                if (callback != null) {
	                    int percentage = totalSize > 0 ? (int) (totalRead * 1.0 / totalSize * 100) : 0;
	                    callback.onResult(totalRead, totalSize, percentage);
	                }
	            }

	            outputStream.close();
	            inputStream.close();
	            response.close();

	            // Descomprimir el archivo ZIP
	            FileUtils2.unzip(zipFilePath, directoryPath);
	            new File(zipFilePath).delete();

	            result.setMessage(String.format("Las %s se han descargado correctamente", plural));
	            result.setSuccess(true);
	            genZip = true;

	        } catch (Exception ex) {
	            Logger2.error(String.format("Error al descargar las %s", plural), ex);
	            result.setMessage(String.format("Error al descargar las %s\n", plural) + ex);
	            return result;
	        }
	    }

	    return result;
	}
	
	/**
	 * Metodo para subir fichero a la nube
	 * 
	 * @param file archivo a subir
	 * @param directory directorio base donde esta el archivo a subir
	 * @param typeImage tipo de dato a subir
	 * @param result UploadResult de la subida
	 * 
	 * @return UploadResult final de la subida
	 */
	private UploadResult uploadFile(File file, File directory, String typeImage, UploadResult result) {
        String singular = endpoints.get(typeImage).get("singular");
        
        try {
            OkHttpClient client = new OkHttpClient();
            CountDownLatch latch = new CountDownLatch(1);
            // Crear el RequestBody para el archivo
            String mediaType = endpoints.get(typeImage).get("mediaType");
            String endpoint_uploud = endpoints.get(typeImage).get("endpoint_uploud");
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse(mediaType), file);
            // Obtener rutas absolutas
            String baseDir = directory.getAbsolutePath();
            String filePath = file.getAbsolutePath();

            // Verificar que el archivo está dentro del directorio base y que no es exactamente igual al directorio base
            if (!filePath.startsWith(baseDir) || filePath.equalsIgnoreCase(baseDir)) {
                result.setMessage(String.format("La %s no esta dentro de la carpeta de correcta", singular));
                return result;
            }

            // Calcular el nombre relativo al directorio base
            String relativePath = filePath.substring(baseDir.length() + 1);
            
            // Crear el MultipartBody
            MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileRequestBody)
                .addFormDataPart("filename", relativePath)
                .build();

            // Construir la solicitud HTTP
            Request request = new Request.Builder()
                .url(baseUrl+endpoint_uploud)
                .post(requestBody)
                .build();

            client.newCall(request).enqueue(new UploadCallback(this, singular, result, latch));

            // Esperar a que termine el Callback
            latch.await();

        } catch (Exception e) {
            Logger2.error(String.format("Error al enviar la %s al servidor", singular), e);
            result.setMessage(String.format("Error al enviar la %s al servidor\n", singular) + e);
        }
        
        return result;
    }
	
	
	private static Map<String, Map<String, String>> createEndpointMap() {
        Map<String, Map<String, String>> endpointMap = new HashMap<>();

        // Configuración para "image"
        endpointMap.put("image", new HashMap<>());
        endpointMap.get("image").put("mediaType", "image/jpeg");
        endpointMap.get("image").put("endpoint_uploud", Route.UPLOAD_IMAGE.getPath());
        endpointMap.get("image").put("endpoint_get", Route.GET_IMAGES.getPath());
        endpointMap.get("image").put("singular", "imagen");
        endpointMap.get("image").put("plural", "imágenes");

        // Configuración para "template"
        endpointMap.put("template", new HashMap<>());
        endpointMap.get("template").put("mediaType", "text/plain");
        endpointMap.get("template").put("endpoint_get", Route.GET_TEMPLATES.getPath());
        endpointMap.get("template").put("endpoint_uploud", Route.UPLOAD_TEMPLATE.getPath());
        endpointMap.get("template").put("singular", "plantilla");
        endpointMap.get("template").put("plural", "plantillas");
        
        // Configuración para "logo"
        endpointMap.put("logo_impresora", new HashMap<>());
        endpointMap.get("logo_impresora").put("mediaType", "text/plain");
        endpointMap.get("logo_impresora").put("endpoint_get", Route.GET_LOGO_IMPRESORA.getPath());
        endpointMap.get("logo_impresora").put("singular", "imagen");
        endpointMap.get("logo_impresora").put("plural", "imágenes");
        
        // Configuración para "logo"
        endpointMap.put("logo_visor", new HashMap<>());
        endpointMap.get("logo_visor").put("mediaType", "text/plain");
        endpointMap.get("logo_visor").put("endpoint_get", Route.GET_LOGO_VISOR.getPath());
        endpointMap.get("logo_visor").put("singular", "imagen");
        endpointMap.get("logo_visor").put("plural", "imágenes");
        
        return endpointMap;
    }

	/**
	 * Descarga una plantilla desde el servidor remoto.
	 *
	 * @param rucEmpresa RUC de la empresa.
	 * @param fileName Nombre del archivo a descargar.
	 * @return UploadResult con el resultado de la operación.
	 */
	public UploadResult downloadTemplate(String rucEmpresa, String fileName) {
		String path = AppInfo.appDir + File.separator + "plantillas";
		String urlSync = cloudUrl(); // Base URL del servidor
		String endpoint = "/api/v1/punto-venta/plantilla/download"; // Endpoint del servidor
		String url = urlSync + endpoint;
		UploadResult result = new UploadResult();
		OkHttpClient client = HttpClient.getInstance().getClient();

		try {
			// Crear el directorio de destino si no existe
			File directory = new File(path);
			if (!directory.exists()) {
				directory.mkdirs();
			}
			
			// Agregar fileName como un parámetro de consulta
			url = url + "?fileName=" + fileName;

			// Construir la solicitud HTTP con el token en el encabezado
			Request request = new Request.Builder()
				.url(url)
				.addHeader("token", rucEmpresa) // Token como encabezado
				.build();

			// Ejecutar la solicitud
			Response response = client.newCall(request).execute();

			if (response.isSuccessful()) {
				// Guardar el archivo descargado con el nombre proporcionado
				String filePath = path + File.separator + fileName;
				InputStream inputStream = response.body().byteStream(); // Obtener el stream de datos
				FileOutputStream outputStream = new FileOutputStream(filePath);

				// Leer el contenido del archivo y escribirlo en el archivo local
				byte[] buffer = new byte[1024];
				int bytesRead;
				while ((bytesRead = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, bytesRead);
				}

				// Cerrar streams
				outputStream.close();
				inputStream.close();
				response.close();

				result.setMessage("La plantilla se ha descargado correctamente en: " + filePath);
				result.setSuccess(true);
			} else {
				result.setMessage(String.format("Error al descargar la plantilla:\nHTTP %d - %s", response.code(), response.message()));
			}

		} catch (Exception e) {
			Logger2.error("Error al descargar la plantilla", e);
			result.setMessage("Error al descargar la plantilla:\n" + e.toString());
		}

		return result;
	}

	/**
	 * Descarga un archivo de certificado desde el servidor remoto.
	 *
	 *
	 * @param id ID del archivo a descargar.
	 * @param token Token de autorización.
	 * @return UploadResult con el resultado de la operación.
	 */
	public UploadResult downloadCertificate(String id, String token) {
		String path = AppInfo.appDir + File.separator + "certificados"; // Carpeta donde se guardará el archivo
		String urlSync = cloudUrl(); // Base URL del servidor
		String endpoint = "/api/v1/weltetor/download-certificate/"; // Endpoint del servidor
		String url = urlSync + endpoint + id;
        
        UploadResult result = new UploadResult();
		OkHttpClient client = HttpClient.getInstance().getClient();
		
		String info = "certificado";

		try {
			// Crear el directorio de destino si no existe
			File directory = new File(path);
			if (!directory.exists()) {
				directory.mkdirs();
			}

			// Construir la solicitud HTTP con el token en el encabezado
			Request request = new Request.Builder()
				.url(url) // URL del endpoint con el ID del archivo
				.addHeader("token", token) // Token como encabezado
				.build();

			// Ejecutar la solicitud
			Response response = client.newCall(request).execute();

			if (!response.isSuccessful()) {
				if(response.code() == 404) {
					result.setMessage("No se ha podido encontrar el fichero. Compruebe que lo ha subido correctamente");
				}else {
					result.setMessage(String.format("Error al descargar las %s:\nHTTP %d - %s", info, response.code(), response.message()));
				}
				return result;
			}

			// Obtener el nombre del archivo desde los encabezados
			String contentDisposition = response.header("Content-Disposition");
			String fileName = "certificado_" + id; // Nombre por defecto en caso de fallo
			if (contentDisposition != null && contentDisposition.contains("filename=")) {
				fileName = attachmentName(contentDisposition.split("filename=")[1].replace("\"", "").trim(), fileName);
			}

			// Definir la ruta completa del archivo
			String filePath = path + File.separator + fileName;

			// Leer y guardar el archivo descargado
			InputStream inputStream = response.body().byteStream(); // Obtener el stream de datos correctamente
			FileOutputStream outputStream = new FileOutputStream(filePath);

			byte[] buffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, bytesRead);
			}

			// Cerrar streams
			outputStream.close();
			inputStream.close();
			response.close();

			// Éxito, establecer mensaje y ruta del archivo
			result.setMessage(filePath);
			result.setSuccess(true);

		} catch (Exception e) { // Captura cualquier excepción
			Logger2.error(String.format("Error al descargar el %s", info), e);
			result.setMessage(String.format("Error al descargar el %s:\n", info) + e.toString());
		}

		return result; // Devuelve el objeto con mensaje y estado
	}

	/**
	 * Descarga un archivo de copia de programación desde el servidor remoto.
	 *
	 *
	 * @param backupUrl url del archivo a descargar.
	 * @return UploadResult con el resultado de la operación.
	 */
	public UploadResult downloadBackup(String backupUrl) {
		String path = AppInfo.appDir + File.separator + "copias" + File.separator + "copia";
		UploadResult result = new UploadResult();
		OkHttpClient client = HttpClient.getInstance().getClient();

		String info = "copia_programacion";

		try {
			// Construir la solicitud HTTP
			Request request = new Request.Builder()
				.url(backupUrl) // URL del archivo
				.build();

			// Ejecutar la solicitud
			Response response = client.newCall(request).execute();

			if (!response.isSuccessful()) {
				if(response.code() == 404) {
					result.setMessage("No se ha podido encontrar el fichero. Compruebe que lo ha subido correctamente");
				}else {
					result.setMessage(String.format("Error al descargar las %s:\nHTTP %d - %s", info, response.code(), response.message()));
				}
				return result;
			}
			
			int indiceUltimaBarra = backupUrl.lastIndexOf('/');
		    String fileName = backupUrl.substring(indiceUltimaBarra + 1);

			// Definir la ruta completa del archivo
			String filePath = path + File.separator + fileName;

			// Leer y guardar el archivo descargado
			InputStream inputStream = response.body().byteStream(); // Obtener el stream de datos correctamente
			FileOutputStream outputStream = new FileOutputStream(filePath);

			byte[] buffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, bytesRead);
			}

			// Cerrar streams
			outputStream.close();
			inputStream.close();
			response.close();

			// Éxito, establecer mensaje y ruta del archivo
			result.setMessage(filePath);
			result.setSuccess(true);

		} catch (Exception e) { // Captura cualquier excepción
			Logger2.error(String.format("Error al descargar el %s", info), e);
			result.setMessage(String.format("Error al descargar el %s:\n", info) + e.toString());
		}

		return result; // Devuelve el objeto con mensaje y estado
	}
	
	/**
	 * Descarga el logo de la empresa desde el servidor remoto.
	 *
	 * @param rucEmpresa RUC de la empresa.
	 * @param token Token de autorización.
	 * @return UploadResult con el resultado de la operación.
	 */
	public UploadResult downloadLogo(String rucEmpresa, String token) {
		String path = AppInfo.appDir;
		UploadResult result = new UploadResult();
		OkHttpClient client = HttpClient.getInstance().getClient();

		String info = "logo";
		String endpoint = "/api/v1/punto-venta/download-logo/" + rucEmpresa;
		String urlSync = cloudUrl();

		try {
			// Construir la solicitud HTTP
			Request request = new Request.Builder()
				.url(urlSync + endpoint)
				.addHeader("token", token) // Encabezado autorizado
				.build();

			// Ejecutar la solicitud
			Response response = client.newCall(request).execute();

			if (!response.isSuccessful()) {
				if (response.code() == 404) {
					result.setMessage("No se ha podido encontrar el fichero. Compruebe que lo ha subido correctamente");
				}else {
					result.setMessage(String.format("Error al descargar las %s:\nHTTP %d - %s", info, response.code(), response.message()));
				}
				return result;
			} 

			// Obtener el nombre del archivo desde los encabezados
			String contentDisposition = response.header("Content-Disposition");
			String extension = "png"; // Valor por defecto si no se encuentra el nombre
			if (contentDisposition != null && contentDisposition.contains("filename=")) {
				String fileName = attachmentName(contentDisposition.split("filename=")[1].replace("\"", "").trim(), "");
				if (fileName.contains(".")) {
					 extension = fileName.substring(fileName.lastIndexOf(".") + 1);
				}
			}

			// Definir la ruta completa del archivo con el nombre "logo" y la extensión
			String logoFileName = "logo." + extension;
			String filePath = path + File.separator + logoFileName;

			// Leer y guardar el archivo descargado
			InputStream inputStream = response.body().byteStream();
			FileOutputStream outputStream = new FileOutputStream(filePath);

			byte[] buffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, bytesRead);
			}

			// Cerrar streams
			outputStream.close();
			inputStream.close();
			response.close();

			// Éxito, establecer mensaje y ruta del archivo
			result.setMessage(filePath);
			result.setSuccess(true);

		} catch (Exception e) { // Captura cualquier excepción
			Logger2.error(String.format("Error al descargar el %s", info), e);
			result.setMessage(String.format("Error al descargar el %s:\n", info) + e.toString());
		}

		return result; // Devuelve el objeto con mensaje y estado
	}

	/**
	 * Descarga las imagenes para segunda pantalla desde el servidor remoto.
	 *
	 * @param rucEmpresa RUC de la empresa.
	 * @param token Token de autorización.
	 * @return UploadResult con el resultado de la operación.
	 */
	public UploadResult downloadVisorImages(String rucEmpresa, String token) {
		String path = AppInfo.appDir + File.separator + "imagenes_segundapantalla"; // Carpeta donde se guardará el archivo ZIP
		UploadResult result = new UploadResult();
		OkHttpClient client = HttpClient.getInstance().getClient();

		String info = "archivo ZIP";
		String endpoint = "/api/v1/punto-venta/download-logo-visor/" + rucEmpresa;
		String urlSync = cloudUrl();

		try {
			// Crear el directorio de destino si no existe
			File directory = new File(path);
			if (!directory.exists()) {
				directory.mkdirs();
			}

			// Construir la solicitud HTTP
			Request request = new Request.Builder()
				.url(urlSync + endpoint)
				.addHeader("token", token) // Encabezado autorizado
				.build();

			// Ejecutar la solicitud
			Response response = client.newCall(request).execute();

			if (!response.isSuccessful()) {
				if(response.code() == 404) {
					result.setMessage("No se ha podido encontrar el fichero. Compruebe que lo ha subido correctamente");
				}else {
					result.setMessage(String.format("Error al descargar las %s:\nHTTP %d - %s", info, response.code(), response.message()));
				}
				return result;
			} 

			// Ruta del archivo ZIP descargado
			String zipFilePath = path + File.separator + "imagenes_segundapantalla.zip";

			// Leer y guardar el archivo ZIP
			InputStream inputStream = response.body().byteStream();
			FileOutputStream outputStream = new FileOutputStream(zipFilePath);

			byte[] buffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, bytesRead);
			}

			// Cerrar streams
			outputStream.close();
			inputStream.close();
			response.close();
			File directorio = new File(path);

			// Verificar si es un directorio válido
			if (directorio.exists() && directorio.isDirectory()) {
				File[] archivos = directorio.listFiles((dir, name) -> isLogoFile(dir, name));

				if (archivos != null) {
					for (File archivo : archivos) {
						if (archivo.isFile()) {
							boolean borrado = archivo.delete();
							if (!borrado) {
								System.out.println("No se pudo borrar el archivo: " + archivo.getAbsolutePath());
								Logger2.debug(String.format("No se pudo borrar el archivo: " + archivo.getAbsolutePath()));
							}
						}
					}
				}
			} else {
				// Log: El directorio no es válido o no existe
				Logger2.debug(String.format("El directorio no existe o no es válido: " + path));
			}

			// Descomprimir el archivo ZIP en el mismo directorio
			FileUtils2.unzip(zipFilePath, path);

			// Eliminar el archivo ZIP después de descomprimirlo
			new File(zipFilePath).delete();

			// Éxito, establecer mensaje y ruta del resultado
			result.setMessage("Las imágenes se han descargado y descomprimido correctamente en: " + path);
			result.setSuccess(true);

		} catch (Exception e) { // Captura cualquier excepción
			Logger2.error(String.format("Error al descargar o descomprimir el %s", info), e);
			result.setMessage(String.format("Error al descargar o descomprimir el %s:\n", info) + e.toString());
		}

		return result; // Devuelve el objeto con mensaje y estado
	}

	// Método para determinar si el nombre del archivo contiene "logo"
	private static boolean isLogoFile(File archivo, String name) {
		return name.contains("logo");
	}

	// Obtiene solo el nombre final del archivo indicado en la cabecera, sin directorios
	private static String attachmentName(String name, String defaultName) {
		String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		if (base.isEmpty() || base.equals(".") || base.equals("..")) {
			return defaultName;
		}
		return base;
	}

	/**
	 * Descarga todas las plantillas de un usuario en un archivo ZIP y lo descomprime en el directorio correspondiente.
	 *
	 * @param rucEmpresa RUC de la empresa.
	 * @return UploadResult con el resultado de la operación.
	 */
	public UploadResult downloadTemplatesZip(String rucEmpresa) {
		String path = AppInfo.appDir + File.separator + "plantillas";
		String urlSync = cloudUrl(); // Base URL del servidor
		String endpoint = "/api/v1/punto-venta/plantillas/download"; // Endpoint del servidor
		String url = urlSync + endpoint;
		UploadResult result = new UploadResult();
		OkHttpClient client = HttpClient.getInstance().getClient();

		String zipFilePath = path + File.separator + "plantillas.zip"; // Ruta para guardar el archivo ZIP

		try {
			// Crear el directorio de destino si no existe
			File directory = new File(path);
			if (!directory.exists()) {
				directory.mkdirs();
			}

			// Construir la solicitud HTTP con el token en el encabezado
			Request request = new Request.Builder()
				.url(url) // URL del endpoint
				.addHeader("token", rucEmpresa) // Token como encabezado
				.build();

			// Ejecutar la solicitud
			Response response = client.newCall(request).execute();

			if (response.isSuccessful()) {
				// Guardar el archivo ZIP descargado
				InputStream inputStream = response.body().byteStream(); // Obtener el stream de datos
				FileOutputStream outputStream = new FileOutputStream(zipFilePath);

				// Leer el contenido del archivo y escribirlo en el archivo ZIP
				byte[] buffer = new byte[1024];
				int bytesRead;
				while ((bytesRead = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, bytesRead);
				}

				// Cerrar streams
				outputStream.close();
				inputStream.close();
				response.close();

				// Descomprimir el archivo ZIP en el mismo directorio
				FileUtils2.unzip(zipFilePath, path);

				// Éxito, establecer mensaje y ruta del resultado
				result.setMessage("El archivo ZIP se ha descargado y descomprimido correctamente");
				result.setSuccess(true);

			} else {
				result.setMessage(String.format("Error al descargar el archivo ZIP:\nHTTP %d - %s", response.code(), response.message()));
			}

		} catch (Exception e) { // Captura cualquier excepción
			Logger2.error("Error al descargar o descomprimir el archivo ZIP", e);
			result.setMessage("Error al descargar o descomprimir el archivo ZIP:\n" + e.toString());
		} finally {
			// Eliminar el archivo ZIP después de descomprimirlo
			new File(zipFilePath).delete();
		}

		return result; // Devuelve el objeto con mensaje y estado
	}

	/**
	 * Metodo para descargar imagenes de la nube
	 * 
	 * @param callback IntCallback con la ejecucion de la descarga
	 * @return UploadResult con el resultado de la descarga
	 * @throws SQLException 
	 */
	public UploadResult downloadImages(IntCallback callback, String rucEmpresa) throws SQLException {
		String info = "imágenes";
		String urlSync = cloudUrl(); // Base URL del servidor
		String endpoint = "/api/v1/download-images"; // Endpoint del servidor
		String url = urlSync + endpoint;
		String directoryPath = FileUtils2.getImageDirectory(settings, settings.getConnection()) + File.separator + "-propias";

		
		UploadResult result = new UploadResult();
		OkHttpClient client = HttpClient.getInstance().getClient();
		String zipFilePath = directoryPath + "/resources.zip";
		File directory = new File(directoryPath);
		
		if (!directory.exists()) {
		    boolean isCreate = directory.mkdirs();
		    if (!isCreate) {
		        result.setMessage("La carpeta de destino no se ha podido crear");
		        result.setSuccess(false);
		        return result; // Salir del método si no se pudo crear el directorio
		    }
		}
		
		boolean genZip = false;

	    while (!genZip) {
	        try {
	            Request request = new Request.Builder()
	                .url(url)
	                .addHeader("token", rucEmpresa)
	                .build();

	            Response response = client.newCall(request).execute();

	            if (!response.isSuccessful()) {
	                if(response.code() == 404) {
						result.setMessage("No se ha podido encontrar el fichero. Compruebe que lo ha subido correctamente");
					}else {
						result.setMessage(String.format("Error al descargar las %s:\nHTTP %d - %s", info, response.code(), response.message()));
					}
	                return result;
	            }

	            if (response.body().contentType() != null && response.body().contentType().toString().equals("text/plain")) {
	                String textBody = response.body().string();
	                if ("ZIP_IN_PROGRESS".equals(textBody)) {
	                    ThreadUtils.sleep(1000L);  // Espera un poco antes de intentar de nuevo
	                    response.close();
	                    continue;  // Volver a hacer la solicitud
	                } else if ("ZIP_CREATE".equals(textBody)) {
	                    ThreadUtils.sleep(1000L);  // Espera antes de reintentar
	                    response.close();
	                    continue;  // Volver a hacer la solicitud
	                }
	            }

	            // Descargar el archivo con streaming
	            InputStream inputStream = response.body().byteStream();
	            FileOutputStream outputStream = new FileOutputStream(zipFilePath);

	            // Obtener el tamaño total del archivo desde el encabezado
	            int totalSize = 0;
	            try {
	                totalSize = Integer.parseInt(response.header("Content-Length"));
	            } catch (Exception ignore) {}

	            // Notificar progreso inicial si el callback no es nulo
	            if (callback != null) {
	                int percentage = totalSize > 0 ? (int) (0 * 1.0 / totalSize * 100) : 0;
	                callback.onResult(0, totalSize, percentage);
	            }

	            byte[] buffer = new byte[1024];
	            int bytesRead;
	            int totalRead = 0;

	            while ((bytesRead = inputStream.read(buffer)) > 0) {
	                outputStream.write(buffer, 0, bytesRead);
	                totalRead += bytesRead;

	                if (callback != null) {
	                    int percentage = totalSize > 0 ? (int) (totalRead * 1.0 / totalSize * 100) : 0;
	                    callback.onResult(totalRead, totalSize, percentage);
	                }
	            }

	            outputStream.close();
	            inputStream.close();
	            response.close();

	            // Descomprimir el archivo ZIP
	            FileUtils2.unzip(zipFilePath, directoryPath);
	            new File(zipFilePath).delete();

	            result.setMessage(String.format("Las %s se han descargado correctamente", info));
	            result.setSuccess(true);
	            genZip = true;

	        } catch (Exception ex) {
	            Logger2.error(String.format("Error al descargar las %s", info), ex);
	            result.setMessage(String.format("Error al descargar las %s:\n", info) + ex.toString());
	            return result;
	        }
	    }	
	    
		return result;
	}
	
	/**
	 * Metodo para descargar imagenes de la nube
	 * 
	 * @param callback IntCallback con la ejecucion de la descarga
	 * @return UploadResult con el resultado de la sincronizacion
	 * @throws SQLException 
	 */
	public UploadResult syncImages(IntCallback callback) throws SQLException {
		String directoryPath = FileUtils2.getImageDirectory(settings, settings.getConnection());

		return downloadAndUnzip(callback, directoryPath, "image");
	}
	
	/**
	 * Metodo para descargar el logo impresora de la nube
	 * 
	 * @param callback IntCallback con la ejecucion de la descarga
	 * @return UploadResult con el resultado de la descarga
	 */
	public UploadResult downloadPrinterLogo(IntCallback callback) {
	    String directoryPath = FileUtils2.getTpvDirectory();
	    String endpoint_get = endpoints.get("logo_impresora").get("endpoint_get");
	    
	    UploadResult result = new UploadResult();
	    OkHttpClient client = new OkHttpClient();

	    try {
	        Request request = new Request.Builder()
	            .url(baseUrl + endpoint_get)
	            .build();

	        Response response = client.newCall(request).execute();

	        if (!response.isSuccessful()) {
	            result.setMessage(String.format("Error al descargar el archivo:\nHTTP %d - %s", response.code(), response.message()));
	            return result;
	        }

	        // Obtener el nombre del archivo desde los encabezados
	        String contentDisposition = response.header("Content-Disposition");
	        String fileName = "archivo_descargado"; // Nombre por defecto en caso de fallo
	        if (contentDisposition != null && contentDisposition.contains("filename=")) {
	            fileName = attachmentName(contentDisposition.split("filename=")[1].replace("\"", "").trim(), fileName);
	        }

	        // Definir la ruta completa del archivo
	        String filePath = directoryPath + File.separator + fileName;

	        // Leer y guardar el archivo descargado
	        InputStream inputStream = response.body().byteStream();
	        FileOutputStream outputStream = new FileOutputStream(filePath);

	        // Obtener el tamaño total del archivo desde el encabezado
	        int totalSize = 0;
	        try {
	            totalSize = Integer.parseInt(response.header("Content-Length"));
	        } catch (Exception ignore) {}

	        // Notificar progreso inicial si el callback no es nulo
	        if (callback != null) {
	            int percentage = totalSize > 0 ? (int) (0 * 1.0 / totalSize * 100) : 0;
	            callback.onResult(0, totalSize, percentage);
	        }

	        byte[] buffer = new byte[1024];
	        int bytesRead;
	        int totalRead = 0;

	        while ((bytesRead = inputStream.read(buffer)) > 0) {
	            outputStream.write(buffer, 0, bytesRead);
	            totalRead += bytesRead;

	            // Actualizar progreso
	            if (callback != null) {
	                int percentage = totalSize > 0 ? (int) (totalRead * 1.0 / totalSize * 100) : 0;
	                callback.onResult(totalRead, totalSize, percentage);
	            }
	        }

	        // Cerrar streams y liberar recursos
	        outputStream.close();
	        inputStream.close();
	        response.close();

	        // Éxito: actualizar resultado
	        result.setMessage(String.format("El archivo se ha descargado correctamente en: %s", filePath));
	        result.setSuccess(true);

	    } catch (Exception ex) {
	        Logger2.error("Error al descargar el archivo", ex);
	        result.setMessage("Error al descargar el archivo:\n" + ex.toString());
	    }

	    return result;
	}

	/**
	 * Metodo para descargar imagenes segunda pantalla de la nube
	 * 
	 * @param callback IntCallback con la ejecucion de la descarga
	 * @return UploadResult con el resultado de la descarga
	 */
	public UploadResult syncVisorLogos(IntCallback callback) {
	    String directoryPath = FileUtils2.getSecondScreenImagesDirectory();

	    return downloadAndUnzip(callback, directoryPath, "logo_visor");
	}
	
	/**
	 * Metodo para descargar plantillas de la nube
	 * 
	 * @param callback IntCallback con la ejecucion de la descarga
	 * @return UploadResult con el resultado de la descarga
	 */
	public UploadResult syncTemplates(IntCallback callback) {
		String directoryPath = FileUtils2.getTemplatesDirectory();
		
		return downloadAndUnzip(callback, directoryPath, "template");
	}
	
	/**
	 * Método para obtener la versión del servidor interno de manera sincrónica.
	 * 
	 * @return UploadResult con el resultado del proceso de obtención.
	 */
	public UploadResult getVersion() {
	    UploadResult result = new UploadResult();
	    OkHttpClient client = new OkHttpClient();

	    String endpoint = Route.GET_VERSION.getPath();

	    try {
	        // Construir la solicitud HTTP
	        Request request = new Request.Builder()
	            .url(baseUrl + endpoint)
	            .build();

	        // Ejecutar la solicitud de manera sincrónica
	        Response response = client.newCall(request).execute();

	        // Procesar respuesta
	        if (response.isSuccessful()) {
	            if (response.body() != null) {
	                result.setMessage(response.body().string());
	                result.setSuccess(true);
	            } else {
	                result.setMessage("Error: El cuerpo de la respuesta está vacío.");
	            }
	        } else {
	            result.setMessage(
	                String.format("Error al obtener la versión: HTTP %d - %s", response.code(), response.message())
	            );
	            return result;
	        }

	        // Cerrar recursos
	        response.close();

	    } catch (Exception ex) {
	        Logger2.error("Error al obtener la versión del servidor", ex);
	        result.setMessage("Error al obtener la versión del servidor:\n" + ex.toString());
	    }

	    return result;
	}
	
	/**
	 * Metodo para subir imagenes a la nube
	 * 
	 * @param file archivo con la imagen a subir
	 * @return UploadResult con el resultado de la subida
	 */
	public UploadResult uploadImage(File file) {
		UploadResult result = new UploadResult();

	    try {
	        File directory = new File(FileUtils2.getImageDirectory(settings, settings.getConnection()));
	        
	        return uploadFile(file, directory, "image", result);
	    } catch (Exception ex) {
	        Logger2.error("Error al enviar la imagen al servidor", ex);
	        result.setMessage("Error al enviar la imagen al servidor\n" + ex);
	    }
	    
	    return result;
	}
	
	/**
	 * Sube una plantilla al servidor remoto.
	 *
	 * @param rucEmpresa RUC de la empresa.
	 * @param fileName Nombre del archivo a subir.
	 * @return UploadResult con el resultado de la operación.
	 */
	public UploadResult uploadTemplate(String rucEmpresa, String fileName) {
		String path = AppInfo.appDir + File.separator + "plantillas";
		String urlSync = cloudUrl(); // Base URL del servidor
		String endpoint = "/api/v1/punto-venta/plantilla/upload"; // Endpoint del servidor
		String url = urlSync + endpoint;
		UploadResult result = new UploadResult();
		OkHttpClient client = HttpClient.getInstance().getClient();

		try {
			// Preparar el archivo a subir
			File file = new File(path, fileName);
			if (!file.exists() || !file.isFile()) {
				result.setMessage("La plantilla especificada no se ha modificado o no existe");
				return result;
			}

			// Crear el RequestBody para el archivo
			RequestBody fileRequestBody = RequestBody.create(MediaType.parse("text/plain"), file);

			// Crear el MultipartBody con el archivo como "file"
			MultipartBody requestBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart("file", file.getName(), fileRequestBody)
				.addFormDataPart("fileName", file.getName()) // Incluye fileName como parámetro adicional
				.build();

			// Construir la solicitud HTTP
			Request request = new Request.Builder()
				.url(url)
				.addHeader("token", rucEmpresa)
				.post(requestBody)
				.build();

			// Ejecutar la solicitud
			Response response = client.newCall(request).execute();

			// Procesar resultado
			if (response.isSuccessful()) {
				result.setMessage("La plantilla se ha subido correctamente");
				result.setSuccess(true);
			} else {
				result.setMessage(String.format("Error al subir la plantilla:\nHTTP %d - %s", response.code(), response.message()));
			}

		} catch (Exception ex) {
			Logger2.error("Error al subir la plantilla", ex);
			result.setMessage("Error al subir la plantilla:\n" + ex.toString());
		}

		return result;
	}

	/**
	 * Sube un archivo ZIP con todas las plantillas al servidor remoto.
	 *
	 * @param rucEmpresa RUC de la empresa.
	 * @return UploadResult con el resultado de la operación.
	 */
	public UploadResult uploadTemplatesZip(String rucEmpresa) {
		String path = AppInfo.appDir + File.separator + "plantillas";
		String zipFilePath = path + File.separator + "plantillas.zip";
		String urlSync = cloudUrl(); // Base URL del servidor
		String endpoint = "/api/v1/punto-venta/plantillas/upload"; // Endpoint del servidor
		String url = urlSync + endpoint;
		UploadResult result = new UploadResult();
		OkHttpClient client = HttpClient.getInstance().getClient();

		File directory = new File(path);
		if (directory.list() == null || directory.list().length == 0) {
			result.setMessage("No hay plantillas para subir");
			return result;
		}

		try {
			// Crear un archivo ZIP de todas las plantillas y subirlo una vez cerrado
			try (FileOutputStream fos = new FileOutputStream(zipFilePath);
				ZipArchiveOutputStream archiveOutputStream = new ZipArchiveOutputStream(fos)) {
				FileUtils2.zipDirectory(archiveOutputStream, directory, "");
				archiveOutputStream.close();

				// Preparar el ZIP para subir
				File zipFile = new File(zipFilePath);
				if (!zipFile.exists()) {
					result.setMessage("No se pudo crear el archivo ZIP");
					return result;
				}

				// Crear el RequestBody para el ZIP
				RequestBody fileRequestBody = RequestBody.create(MediaType.parse("application/zip"), zipFile);

				// Crear el MultipartBody con el archivo como "file"
				MultipartBody requestBody = new MultipartBody.Builder()
					.setType(MultipartBody.FORM)
					.addFormDataPart("file", zipFile.getName(), fileRequestBody)
					.build();

				// Construir la solicitud HTTP
				Request request = new Request.Builder()
					.url(url)
					.addHeader("token", rucEmpresa)
					.post(requestBody)
					.build();

				// Ejecutar la solicitud
				Response response = client.newCall(request).execute();

				// Procesar resultado
				if (response.isSuccessful()) {
					result.setMessage("El archivo ZIP se ha subido correctamente");
					result.setSuccess(true);
				} else {
					result.setMessage(String.format("Error al subir el archivo ZIP:\nHTTP %d - %s", response.code(), response.message()));
				}
			}

		} catch (Exception ex) {
			Logger2.error("Error al subir el archivo ZIP", ex);
			result.setMessage("Error al subir el archivo ZIP:\n" + ex.toString());
		} finally {
			// Eliminar el archivo ZIP después de la operación
			new File(zipFilePath).delete();
		}

		return result;
	}

	/**
	 * The vendor cloud: the cloudUrl setting (dbsync.ini, [dbsync] cloudUrl, read into
	 * ConfigLoader.baseUrl) when set, which runs and tests point at this machine; else the
	 * program's own address.
	 */
	static String cloudUrl() {
		dbsync.SyncConfig.getInstance(); // reads the setting
		String url = cf.ConfigLoader.baseUrl;
		if (url == null || url.isEmpty()) return "https://cloud.example";
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}
}
