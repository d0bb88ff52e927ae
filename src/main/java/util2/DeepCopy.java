/*
 * Copies an object graph by writing it to a byte array with Java object serialization and reading
 * it back. Every object reached must be Serializable, and fields marked transient come back at
 * their default values. Any failure, whether IOException, ClassNotFoundException, InternalError or
 * another exception, is rethrown as CloneNotSupportedException carrying only the message. clone
 * copies this instance through the same path.
 */
package util2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DeepCopy implements Cloneable, Serializable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy(this);
    }

    public static <T extends Serializable> T deepCopy(T obj) throws CloneNotSupportedException {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream)) {
                objectOutputStream.writeObject(obj);
            }
            try (InputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray())) {
                ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
                return (T) objectInputStream.readObject();
            }
        } catch (IOException | ClassNotFoundException | InternalError exception) {
            throw new CloneNotSupportedException(exception.getLocalizedMessage());
        } catch (Exception exception) {
            throw new CloneNotSupportedException(exception.getLocalizedMessage());
        }
    }
}
