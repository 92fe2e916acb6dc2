/*
 * Rebuilds the Lucene index at Searcher.INDEX_PATH from the folder named by args[0], one document
 * per file, using Searcher.ANALYZER so indexed text is tokenized the same way searches are.
 */
package searcher;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

/**
 * 为文件夹中的文本文件创建索引，每个文件一个文档
 */
public class Indexer {
	public static void main(String[] args) throws IOException {
		IndexWriterConfig config=new IndexWriterConfig(Version.LUCENE_36,Searcher.ANALYZER);
		config.setOpenMode(IndexWriterConfig.OpenMode.CREATE);	//每次重建索引
		IndexWriter writer=new IndexWriter(FSDirectory.open(Searcher.INDEX_PATH),config);
		try{
			// If args[0] is not a folder, listFiles returns null and the loop throws
			// NullPointerException, which the catch below still handles.
			for(File file:new File(args[0]).listFiles()){
				Document doc=new Document();
				doc.add(new Field("filename",file.getName(),Field.Store.YES,Field.Index.NOT_ANALYZED));
				String text=new String(Files.readAllBytes(file.toPath()),StandardCharsets.UTF_8);
				doc.add(new Field("contents",text,Field.Store.YES,Field.Index.ANALYZED));
				writer.addDocument(doc);
			}
		}catch(IOException|RuntimeException e){
			// Rollback discards the CREATE and every added document, leaving the previous
			// committed index in place.
			writer.rollback();	//出错时保留原有索引
			throw e;
		}
		writer.close();
	}
}
