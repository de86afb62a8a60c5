package pt.sapo.mobile.android.sapokit.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import pt.sapo.mobile.android.sapokit.exception.SapoKitException;

/**
 * Classe auxiliar de manipulação I/O de ficheiros.
 */
public class FileUtils {
	private static final String TAG = "FileUtils";

	/**
	 * Cria um ficheiro no Android Storage com o conteúdo realizado para a string passada como parametro.
	 * Ao contrário do método {@link #writeStringToAndroidFile}, a String é colocada no ficheiro de uma forma
	 * "formatada" de JSON com indentação de 4 espaços.
	 * Se o ficheiro não existir, o Android cria-o automaticamente. Se já existir, o Android destrói o conteúdo do ficheiro
	 * e reescreve-o.
	 * Sintaxe do ficheiro: {@code context.MODE_PRIVATE}.
	 *
	 * @param context	Contexto corrente
	 * @param filename	Nome do ficheiro a escrever
	 * @param jsonString		String a escrever para ficheiro
	 */
	public static void writeJSONStringToAndroidFile(Context context, String filename, String jsonString) throws SapoKitException {
		JSONObject jsonObject = null;
		String formatedText = null;

		try {
			// Cria objecto JSON a partir de String e formata para indentação de 4 espaços
			jsonObject = new JSONObject(jsonString);
			// Re-serialising through JSONObject indents by 4 spaces but does not keep the original
			// key order or spacing; input that is not a JSON object, e.g. an array, fails here
			// with error code 1.
			formatedText = jsonObject.toString(4);
		} catch (JSONException e) {
			Log.e(TAG, "writeJSONStringToAndroidFile() - Error in converting String to JSON", e);
			throw new SapoKitException(e.getMessage(), 1);
		}

		writeStringToAndroidFile(context, filename, formatedText);
	}

	/**
	 * Cria um ficheiro no Android Storage com o conteúdo realizado para a string passada como parametro.
	 * Se o ficheiro não existir, o Android cria-o automaticamente. Se já existir, o Android destrói o conteúdo do ficheiro
	 * e reescreve-o.
	 * Sintaxe do ficheiro: {@code context.MODE_PRIVATE}.
	 *
	 * @param context	Contexto corrente
	 * @param filename	Nome do ficheiro a escrever
	 * @param textFile		String a escrever para ficheiro
	 */
	public static void writeStringToAndroidFile(Context context, String filename, String textFile) throws SapoKitException {
		FileOutputStream out = null;
		OutputStreamWriter writer = null;
		try {
			// MODE_PRIVATE truncates an existing file, so each call replaces the whole contents.
			out = context.openFileOutput(filename, context.MODE_PRIVATE);
			writer = new OutputStreamWriter(out, Charset.forName("UTF-8"));

			writer.write(textFile);
			writer.flush();
			writer.close();
		} catch (FileNotFoundException e) {
			Log.e(TAG, "writeStringToAndroidFile() - File not found: " + e.getMessage());

			throw new SapoKitException(e.getMessage(), 1);
		} catch (IOException e) {
			Log.e(TAG, "writeStringToAndroidFile() - Impossible to write to file: " + e.getMessage());

			throw new SapoKitException(e.getMessage(), 1);
		} finally {
			// The FileOutputStream is closed before the writer; any data still held in the writer
			// could not reach the file then, which is why flush() runs explicitly in the try
			// block.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {}
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {}
			}
		}
	}

	/**
	 * Cria um ficheiro no Sdcard com o conteúdo realizado para a string passada como parametro.
	 * Se o ficheiro não existir, o Android cria-o automaticamente.
	 * Se já existir, o Android escreve no final do ficheiro.
	 *
	 * @param context	Contexto corrente
	 * @param filename	Nome do ficheiro a escrever
	 * @param textFile		String a escrever para ficheiro
	 */
	public static void writeStringToSdcardFile(Context context, String filename, String textFile) throws SapoKitException {
		FileOutputStream fOut = null;
		OutputStreamWriter out = null;
		try {
			File root = Environment.getExternalStorageDirectory();

			if (root.canWrite()) {
				File zipFile = new File(root, filename);
				// The second argument true opens in append mode, so repeated calls add to the end
				// of the file instead of replacing it.
				fOut = new FileOutputStream(zipFile, true);
			} else {
				Log.e(TAG, "writeStringToSdcardFile() - Impossible to write to file.");

				throw new SapoKitException("Impossible to write to file.");
			}
		} catch (FileNotFoundException e) {
			Log.e(TAG, "writeStringToSdcardFile() - File not found: " + e.getMessage());

			throw new SapoKitException(e.getMessage(), 1);
		} catch (IOException e) {
			Log.e(TAG, "writeStringToSdcardFile() - Impossible to write to file: " + e.getMessage());

			throw new SapoKitException(e.getMessage(), 1);
		} finally {
			// The text is written inside the finally block, only after the append-mode stream was
			// opened; when the storage root is not writable, fOut stays null and nothing is
			// written.
			if (fOut != null) {

				try {
					out = new OutputStreamWriter(fOut, Charset.forName("UTF-8"));
					out.write(textFile);

					out.flush();
					out.close();
				} catch (FileNotFoundException e) {
					Log.e(TAG, "writeStringToSdcardFile() - File not found: " + e.getMessage());

					throw new SapoKitException(e.getMessage(), 1);
				} catch (IOException e) {
					Log.e(TAG, "writeStringToSdcardFile() - Impossible to write to file: " + e.getMessage());

					throw new SapoKitException(e.getMessage(), 1);
				} finally {
					if (fOut != null) {
						try {
							fOut.close();
						} catch (IOException e) {}
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {}
					}
				}
			}
		}
	}

	/**
	 * Lê ficheiro de texto do armazenamento do Android para uma String.
	 *
	 * @param context	Contexto onde foi invocada a função
	 * @param filename	Nome do ficheiro a ler
	 * @return				Conteúdo do ficheiro em String
	 */
	public static String readAndroidFileToString(Context context, String filename) throws SapoKitException {

		return readAndroidFileToString(context, filename, 0);
	}

	/**
	 * Lê ficheiro de texto do armazenamento do Android para uma String.
	 * Antes de ler o ficheiro, este método verifica se o ficheiro existe há mais tempo e o
	 * apaga se for esse o caso.
	 *
	 * @param context	Contexto onde foi invocada a função
	 * @param filename	Nome do ficheiro a ler
	 * @param millisecondsToHold	Tempo de validade do ficheiro em milissegundos
	 * @return				Conteúdo do ficheiro em String
	 */
	public static String readAndroidFileToString(Context context, String filename, long millisecondsToHold) throws SapoKitException {
		FileInputStream fIn = null;
		InputStreamReader reader = null;

		try {
			// Verifica se ficheiro deve ser apagado
			if (millisecondsToHold > 0) {
				File file = context.getFileStreamPath(filename);

				if (!file.exists()) {
					Log.w(TAG, "readAndroidFileToString() - File '" + filename + "' does not exist");
					return null;
				}

				long fileDatetime = file.lastModified();
				long fileMilliseconds = new Date(fileDatetime).getTime();
				long datetimeMilliseconds = System.currentTimeMillis();

				boolean isDeleted = false;
				// Age is measured from lastModified() against the device clock. With
				// millisecondsToHold = 60000, a file written 61 s ago is deleted and null is
				// returned; one written 59 s ago is read normally.
				if ((datetimeMilliseconds - fileMilliseconds) > millisecondsToHold) {
					isDeleted =file.delete();
				}
				Log.w(TAG, "readAndroidFileToString() - File '" + filename + "' was" + (isDeleted ? "" : " not") + " deleted.");

				// Null is returned both when the file is missing and when it has expired, so
				// callers cannot tell the two apart; when delete() fails, the old file is still
				// read and returned.
				if (isDeleted) {
					return null;
				}
			}

			fIn = context.openFileInput(filename);

			// The file is read in chunks until end of stream and decoded as UTF-8.
			char [] inputBuffer = new char[8192];
			reader = new InputStreamReader((InputStream)fIn, Charset.forName("UTF-8"));

			// Ler String do ficheiro e converte para String
			StringBuilder sb = new StringBuilder();
			int len;
			while ((len = reader.read(inputBuffer)) != -1) {
				sb.append(inputBuffer, 0, len);
			}

			reader.close();
			return sb.toString();
		} catch (Exception e) {
			Log.e(TAG, "readAndroidFileToString() - Impossible to read file " + filename + " from system.", e);

			// Read failures map to error code 0, write failures to 1 and zip failures to 2.
			throw new SapoKitException(e.getMessage(), 0);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {}
			}
			if (fIn != null) {
				try {
					fIn.close();
				} catch (IOException e) {}
			}
		}
	}

	/**
	 * Lê ficheiro de texto para uma String.
	 *
	 * @param file Ficheiro a ler
	 * @return				Conteúdo do ficheiro em String
	 */
	public static String readFileToString(File file) throws SapoKitException {
		return readFileToString(file.getAbsolutePath());
	}

	/**
	 * Lê ficheiro de texto para uma String.
	 *
	 * @param filePath Ficheiro a ler
	 * @return				Conteúdo do ficheiro em String
	 */
	public static String readFileToString(String filePath) throws SapoKitException {
		FileInputStream fIn = null;

		try {
			fIn = new FileInputStream(filePath);

			// Ler String do ficheiro e converte para String
			return readInputStreamToString(fIn);
		} catch (IOException e) {
			Log.e(TAG, "readFileToString() - Impossible to open file " + filePath + " from system: " + e.getMessage());

			throw new SapoKitException(e.getMessage(), 0);
		} finally {
			if (fIn != null) {
				try {
					fIn.close();
				} catch (IOException e) {}
			}
		}
	}

	/**
	 * Lê InputStream para uma String.
	 *
	 * @param inputStream InputStream a ler
	 * @return				Conteúdo da InputStream em String
	 */
	public static String readInputStreamToString(InputStream inputStream) throws SapoKitException {
		InputStreamReader reader = null;

		try {
			// The stream is read in chunks until end of stream and decoded as UTF-8.
			char [] inputBuffer = new char[8192];
			reader = new InputStreamReader(inputStream, Charset.forName("UTF-8"));

			// Ler String do ficheiro e converte para String
			StringBuilder sb = new StringBuilder();
			int len;
			while ((len = reader.read(inputBuffer)) != -1) {
				sb.append(inputBuffer, 0, len);
			}

			return sb.toString();
		} catch (Exception e) {
			Log.e(TAG, "readInputStreamToString() - Impossible to read InputStream from system: " + e.getMessage());

			throw new SapoKitException(e.getMessage(), 0);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {}
			}
		}
	}

	/**
	 * Apaga uma lista de ficheiros no Android storage.
	 *
	 * @param filenames	Lista de ficheiros a apagar
	 */
	public static void deleteFiles(Context context, String... filenames) {
		for (String file : filenames) {
			File fichero = context.getFileStreamPath(file);
			fichero.delete();
		}
	}

	/**
	 * Apaga uma lista de ficheiros no Android storage.
	 *
	 * @param filenames	Lista de ficheiros a apagar
	 * @return Número de ficheiros cujo execução foi correctamente realizada
	 */
	public static int deleteFiles(Context context, ArrayList<String> filenames) {
		int filesDeleted = 0;

		String file;
		// Raw Iterator with a cast; every element must be a String, or a ClassCastException is
		// thrown.
		for (Iterator it = filenames.iterator(); it.hasNext();) {
			file = (String) it.next();
			File fichero = context.getFileStreamPath(file);
			// Files that are missing or cannot be removed are not counted, so the result can be
			// lower than the list size.
			boolean isDeleted = fichero.delete();
			if (isDeleted) filesDeleted++;
		}

		return filesDeleted;
	}

	/**
	 * Apaga directotio/ficheiro.
	 *
	 * @param f Objecto File
	 * @return Sucess?
	 */
	public static boolean delete(File f) {
		// Directories are emptied depth-first because File.delete() removes only empty
		// directories. The return value reflects only the top-level delete, not the children.
		if (f.isDirectory()) {
			// listFiles() returns null when the directory cannot be listed, which would throw
			// here.
			for (File c : f.listFiles()) {
				delete(c);
			}
		}

		return f.delete();
	}

	/**
	 * Comprime uma lista de ficheiros numa estrutura ZIP no Sdcard.
	 * 
	 * @param zipFileName Nome do ficheiro comprimido
	 * @param filesToZip Lista de ficheiros a compactar
	 */
	public static void zipFilesToSdCard(Context context, String zipFileName, File... filesToZip) throws SapoKitException {
		byte[] buffer = new byte[1024];

		FileOutputStream fOut = null;
		ZipOutputStream out = null;
		FileInputStream in = null;
		try {
			File root = Environment.getExternalStorageDirectory();

			if (root.canWrite()) {
				File zipFile = new File(root, zipFileName);
				fOut = new FileOutputStream(zipFile);
			} else {
				Log.e(TAG, "zipFilesToSdCard() - Impossible to write to file.");

				throw new SapoKitException("Impossible to write to file.");
			}

			out = new ZipOutputStream(fOut);
			out.setLevel(Deflater.DEFAULT_COMPRESSION);
			for (File fileToZip : filesToZip) {
				in = new FileInputStream(fileToZip);
				// The entry name is the full path of the source file, so the archive keeps each
				// file's directory structure as given by the caller.
				out.putNextEntry(new ZipEntry(fileToZip.getPath()));
				
				int len;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				
				out.closeEntry();
				// The input is closed per file; if a later file fails to open, `in` still points
				// at the previous, already closed stream, and the finally block closes it again.
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "zipFilesToSdCard() - Impossible to ZIP file.");

			throw new SapoKitException(e.getMessage(), 2);
		} finally {
			// The zip stream is closed before fOut so that the central directory is written
			// through to the file; closing fOut first would leave a truncated archive.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {}
			}
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {}
			}
		}
	}

	/**
	 * Comprime uma lista de ficheiros numa estrutura ZIP no armazenamento da aplicação.
	 *
	 * @param zipFileName Nome do ficheiro comprimido
	 * @param filesToZip Lista de ficheiros a compactar
	 */
	public static void zipFilesToAppStorage(Context context, String zipFileName, File... filesToZip) throws SapoKitException {
		byte[] buffer = new byte[1024];

		FileOutputStream fOut = null;
		ZipOutputStream out = null;
		FileInputStream in = null;
		try {
			int mode = context.MODE_PRIVATE;
			
			fOut = context.openFileOutput(zipFileName, mode);
			out = new ZipOutputStream(fOut);

			out.setLevel(Deflater.DEFAULT_COMPRESSION);
			for (File fileToZip : filesToZip) {
				in = context.openFileInput(fileToZip.getName());
				out.putNextEntry(new ZipEntry(fileToZip.getPath()));
				
				int len;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				
				out.closeEntry();
				in.close();
			}

		} catch (Exception e) {
			Log.e(TAG, "zipFilesToAppStorage() - Impossible to ZIP file.");

			throw new SapoKitException(e.getMessage(), 2);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {}
			}
			if (out != null) {
				try {
					// closeEntry() is called again here; after the loop no entry is open, so this
					// has no effect on the archive.
					out.closeEntry();
					out.close();
				} catch (IOException e) {}
			}
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {}
			}
		}
	}

	/**
	 * Copia todos os bytes de um InputStream para um OutputStream.
	 * No fim, faz flush do {@code toStream}, sem o fechar.
	 *
	 * @param fromStream O {@link InputStream} ao qual os dados vão ser lidos.
	 * @param toStream O {@link OutputStream} ao qual os dados vão ser escritos.
	 */
	public static void cp(InputStream fromStream, OutputStream toStream) throws IOException {
		try {
			int read;
			
			byte[] buffer = new byte[8192];
			// The loop stops on a read result of 0 or -1; -1 is end of stream.
			while ((read = fromStream.read(buffer)) > 0) {
				toStream.write(buffer, 0, read);
			}
		} finally {
			// toStream is flushed even if reading or writing throws, but is never closed; the
			// caller owns both streams.
			if (toStream != null) toStream.flush();
		}

	}


}
