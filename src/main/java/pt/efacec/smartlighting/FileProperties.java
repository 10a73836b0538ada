package pt.efacec.smartlighting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Properties;

/** <b> Propriedades com origem num ficheiro </b>.
 * Esta classe apenas acrescenta carregamento e gravação a partir de um ficheiro
 * às propriedades
 */
public class FileProperties extends Properties {

    private static final long serialVersionUID = 1L;
    private File store;

    /** inicializa propriedades com ficheiro onde guarda
     * @param file ficheiro que mantem as propriedades
     * O ficheiro tem de existir.<p>
     * Se o ficheiro não existir ou não for possível carregá-lo, é lançada
     * uma exceção
     */
    public FileProperties(File file) {
        // The file must already exist; a missing file raises at construction.
        this(file, true);
    }

    /** inicializa propriedades com ficheiro onde guarda
     * @param file ficheiro que mantem as propriedades
     * @param mustExist se verdadeiro, a ausência do ficheiro gera uma exceção;
     * caso contrário as propriedades ficam vazias<p>
     * Se não for possível carregar do ficheiro, é lançada uma exceção
     */
    public FileProperties(File file, boolean mustExist) {
        super();
        store = file;
        load(mustExist);
    }

    /** releitura do ficheiro de propriedades */
    public void reload() {
        // Requires the file to exist. Properties.load adds and overwrites keys but never clears,
        // so keys deleted from the file keep their old values.
        load(true);
    }

    /**
     * When the file is absent and mustExist is false, the current entries stay as they are, which
     * is empty at construction.
     */
    private void load(boolean mustExist) {
        if (store.exists()) {
            try {
                // Any failure while reading, I/O or format, is rethrown unchecked with the
                // absolute path in the message.
                load(new FileInputStream(store));
            } catch (Exception ex) {
                throw new RuntimeException("=====> unable to load \""
                        + store.getAbsolutePath() + "\".", ex);
            }
        } else if (mustExist)
            throw new RuntimeException("=====> \""
                    + store.getAbsolutePath() + "\" wasn't found.");

    }

    /** guarda as propriedades no ficheiro de origem
     * @throws <i>Runtime exception</i> em caso de insucesso.
     */
    public void save() {
        try {
            // Replaces the whole file with the current entries under a fixed header comment.
            store(new FileOutputStream(store),
                    "--no comments--");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** devolve o inteiro associado com a chave
     * @param key chave
     * @param defaultInt valor default a devolver no caso de ausencia da chave
     * na tabela
     * @return inteiro associado
     * @throws RuntimeException na ocorrencia de erros de conversão de para inteiro
     */
    public int getInt(String key, int defaultInt) {
        // The default goes through the same parse as a stored value.
        String s = getProperty(key, "" + defaultInt);
        try {
            // Parsing stops at the first character that is not part of a number, so "12ms" gives
            // 12; text with no leading number throws.
            return new DecimalFormat("#0").parse(s).intValue();
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }
}
